/*
 * Screen for adding a phone number to the customer profile, or for editing or deleting one,
 * working on the phone list held by the ProfileData singleton. onViewCreated loads that list,
 * wires popup menus for location, device type and country, and then either fills the form from
 * mPhoneItem (edit) or sets defaults (add). Each edit runs validateForm, which enables the
 * continue button only for a complete form. savePhone re-checks the form with isValid, builds a
 * PhoneNumber with getCurrentPhone and sends one of four request kinds through serviceCall. On
 * status code "0" the handlers patch the local list, write it back to ProfileData, clear isDirty
 * and go back. Deletion starts from the options menu and needs a replacement primary when the
 * primary phone is removed.
 */
package com.valvario.mobile.bud.profile;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.PersonName;
import com.valvario.mobile.webservices.models.customer.UpdateCustomerDetails;
import com.valvario.mobile.webservices.service.ProfileSetting.ProfileSettingMessage;
import com.valvario.mobile.webservices.service.profileupdate.UpdateProfile;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.setting_phone_number_add)
public class NewPhoneFragment extends BaseFragment {
    /**
     * These action codes are passed to serviceCall, which uses them to choose how to patch the
     * local phone list after a successful response.
     */
    public static final int ADD = 0;
    public static final int UPDATE = 1;
    public static final int UPDATE_PRIMARY = 2;
    public static final int ADD_PRIMARY = 3;
    @InstanceState
    private PersonName personName;
    @Bind(R.id.settings_phone_location)
    protected CompoundEditSpinner vPhonelocation;
    @Bind(R.id.linearLocation)
    protected LinearLayout linearLocation;
    @Bind(R.id.settings_phone_location_textview)
    protected TextView vPhonelocationTextView;
    @Bind(R.id.settings_phone_type)
    protected CompoundEditSpinner vPhoneDeviceType;
    @Bind(R.id.setting_phone_number)
    protected CompoundEditInput phoneNumberInput;
    @Bind(R.id.txtTooltipTitle)
    protected TextView txtToolTip;
    @Bind(R.id.rlTooltip)
    protected RelativeLayout toolTipLayout;
    @Bind(R.id.settings_phone_ext)
    protected CompoundEditInput phoneNumberExt;
    @Bind(R.id.settings_phone_country)
    protected CompoundEditSpinner countrySpinner;
    @Bind(R.id.settings_phone_description)
    protected CompoundEditInput description;
    @Bind(R.id.switchTooltip)
    protected SwitchCompat primarySwitch;
    @Bind(R.id.continueButton)
    protected SpinnerButton addButton;
    @Bind(R.id.undeliver_phone)
    protected ViewGroup unDeliverPhone;
    protected Boolean IntelPhoneFalg = false;
    /**
     * Kept as a field so the dismiss listener's onPhoneSelected can read the user's choice back
     * from the same dialog instance.
     */
    protected PhoneListDialog phoneListDialogFragment;
    @Bind(R.id.setting_phone_layout)
    protected LinearLayout phoneLayout;
    @Bind(R.id.sundayServiceWarning)
    TextView sundayServiceWarning;
    /**
     * Set only on the two-phone primary delete path, to the deleted phone's index in the list.
     */
    protected Integer position;
    /**
     * The phone being edited, or null in add mode. It selects the title, the button text, whether
     * populateData runs and whether savePhone adds or updates.
     */
    @InstanceState
    protected CustomerDetails.PhoneNumber mPhoneItem;
    @InstanceState
    private String phoneNo;
    /**
     * The list that the success handlers mutate and then pass back through setPhoneNumberList.
     * onViewCreated loads the sorted list, while onOptionsItemSelected reassigns it to the
     * unsorted getPhoneNumberList result.
     */
    private List<CustomerDetails.PhoneNumber> phoneNumberList;
    /**
     * Set on every validateForm call and cleared when a save starts or a request succeeds. It is
     * reported through isDirty(boolean).
     */
    @InstanceState
    boolean isDirty = false;
    /**
     * Sent as the primary type of the phone built by getCurrentPhone. onViewCreated sets it from
     * the switch's starting state, and savePhone replaces it with the literal "Primary" when the
     * switch is checked.
     */
    @InstanceState
    protected String primaryInput;

    /**
     * Add mode: mPhoneItem stays null.
     */
    public static NewPhoneFragment getNewInstance() {
        return new NewPhoneFragment();

    }

    public static NewPhoneFragment getNewInstance(CustomerDetails.PhoneNumber phoneNumber) {
        NewPhoneFragment _fragment = new NewPhoneFragment();  //new instance of fragment
        _fragment.mPhoneItem = phoneNumber;

        return _fragment;  //new fragment instance
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is on by default. onViewCreated turns it off in add mode, on Sunday evenings
        // and for HOME phones, so the delete action shows only while editing a phone that may be
        // deleted.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The menu is inflated with the parent activity's inflater, and the access_button string
        // is appended to the delete item's title.
        this.getParentActivity().getMenuInflater().inflate(R.menu.menu_delete_phone_profile, menu);

        MenuItem anjem = menu.findItem(R.id.action_delete_profile);
        anjem.setTitle(anjem.getTitle() + " " + getString(R.string.access_button));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        // The list is re-read from ProfileData on every selection, so the size check uses the
        // current profile data. With fewer than two phones, the delete action does nothing.
        phoneNumberList = ProfileData.getInstance().getCustomerDetails().getPhoneNumberList();

        if (id == R.id.action_delete_profile && phoneNumberList.size() >= 2 ) {


            // Removing the primary phone needs another phone to become primary. With exactly two
            // phones, the other one is proposed in a confirm dialog. With more, PhoneListDialog
            // lists the non-primary phones so the user can choose.
            if (mPhoneItem.getPhonePrimaryType() == CustomerDetails.PhoneNumber.PhoneType.PRIMARY) {

                if(phoneNumberList.size() == 2) {
                    position = phoneNumberList.indexOf(mPhoneItem);
                    // Picks the other index. For example, position 0 gives 1, and position 1 gives
                    // 0; an indexOf result of -1 also gives 0.
                    final int telefonNumber = (position == 0) ? 1 : 0;
                    CustomerDetails.PhoneNumber phoneNumber = phoneNumberList.get(telefonNumber);
                    String PhoneNo = phoneNumber.getPhone();

                    DialogFactory.createConfirmDialog(getContext(), getString(R.string.primary_second_phone),
                            getString(R.string.primary_second_phone_body) + "\n" + PhoneNumberFormattingUtils.formatForDisplay(getContext(), phoneNumberList.get(telefonNumber)),
                            new IButtonAction() {
                                @Override
                                public void performAction() {
                                    deletePrimaryPhone(phoneNumberList.get(telefonNumber));
                                    // The spinner is hidden again in deletePrimaryPhone's
                                    // onComplete, whatever the outcome.
                                    getParentActivity().showLoadingSpinner();
                                }
                            }).show();

                }

                else {
                    phoneListDialogFragment = PhoneListDialog.getNewInstance(getResources());
                    phoneListDialogFragment.setPhoneNumberList(ProfileData.getInstance().getCustomerDetails().getSortedListWithoutPrimary());
                    phoneListDialogFragment.show(getFragmentManager(), getString(R.string.phone_list));
                    phoneListDialogFragment.setOnDismissListener(new PhoneListDialog.IDialogListener() {
                        @Override
                        public void onCancel() {
                            getParentActivity().hideLoadingSpinner();
                        }

                        @Override
                        public void onPhoneSelected() {
                            // The phone chosen in the dialog becomes the new primary once the
                            // delete succeeds.
                            deletePrimaryPhone(phoneListDialogFragment.getSelectedPhone());
                            getParentActivity().showLoadingSpinner();
                        }
                    });
                }

            }else {
                    // A non-primary phone needs no replacement, so mPhoneItem is deleted directly.
                    deleteNonPrimaryPhone();
                    getParentActivity().showLoadingSpinner();
            }
        }
        // Always returns false, so the selection is never reported as consumed.
        return false;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hideSoftKeyboard(getParentActivity());
        // If customer details are missing, phoneNumberList stays null. The add-mode branch below
        // treats null the same as an empty list.
        if (ProfileData.getInstance().getCustomerDetails() != null) {
            // An empty or null list becomes a new ArrayList, so later add and remove calls have a
            // list to work on.
            if (ProfileData.getInstance().getCustomerDetails().getPhoneNumberList() != null && ProfileData.getInstance().getCustomerDetails().getPhoneNumberList().size() > 0)
                phoneNumberList = ProfileData.getInstance().getCustomerDetails().getSortedPhoneNumberList();
            else
                phoneNumberList = new ArrayList<>();

            personName = ProfileData.getInstance().getCustomerDetails().getPersonName();

        }




        // Each row opens its popup menu. The location row's listener is removed again below when
        // the location must stay fixed.
        vPhonelocation.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocationPopupMenu();
            }
        });

        vPhoneDeviceType.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypePopupMenu();
            }
        });

        vPhoneDeviceType.setErrorMessage(getString(R.string.phonenum_type));

        countrySpinner.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPopupMenu();
            }
        });

        countrySpinner.setErrorMessage(getString(R.string.settings_add_phone_country));

        // Edit mode fills the form and keeps the delete menu. Add mode drops the menu and picks a
        // default location where needed.
        if (mPhoneItem != null) {
            setTitle(R.string.edit_phone_name);
            addButton.setButtonText(getString(R.string.setting_save));
            populateData();
        } else {
            setTitle(getString(R.string.title_add));
            setHasOptionsMenu(false);
    /* Enabling the primary switch*/
            primarySwitch.setEnabled(true);
            // First phone: it must be primary, so the switch is locked on and the location is
            // fixed to Home.
            if (phoneNumberList == null || phoneNumberList.size() == 0) {
                primarySwitch.setChecked(true);
                primarySwitch.setEnabled(false);
                vPhonelocation.setNameAndDescription(getString(R.string.home), null);
                setUpForm(vPhonelocation.getInputText());
                vPhonelocation.setOnRowClickListener(null);
            } else if (!ProfileData.getInstance().getCustomerDetails().isHomeInList()
                    && !ProfileData.getInstance().getCustomerDetails().isWorkInList()) {
                // When neither a home nor a work phone exists yet, the new phone is fixed to Home
                // and the location row stops responding.
                vPhonelocation.setNameAndDescription(getString(R.string.home), null);
                setUpForm(vPhonelocation.getInputText());
                vPhonelocation.setOnRowClickListener(null);
            }

        }

        // set the tool tip switch
        if (primarySwitch.isChecked()) {
            // A checked switch (first phone, or editing the primary) is hidden and can't be
            // changed. Otherwise the switch is shown and each toggle revalidates the form.
            primaryInput = getString(R.string.primary);
            primarySwitch.setVisibility(View.GONE);
        } else {
            primaryInput = getString(R.string.not_primary);
            txtToolTip.setVisibility(View.GONE);
            primarySwitch.setVisibility(View.VISIBLE);
            primarySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean b) {
                    validateForm();
                }
            });
        }

        // The button starts disabled and only validateForm enables it, so a prefilled edit can't
        // be saved until something changes.
        addButton.setEnabled(false);
        addButton.setClickable(false);

        // Disabling the phone screen while the Sunday service warning applies
        if (ProfileUtils.isSundayEvening()) {
            // Sunday evening: the warning shows, and the layout is blocked and greyed. The delete
            // menu is removed and disableForm turns off every input; validateForm also keeps the
            // button off in this case.
            sundayServiceWarning.setVisibility(View.VISIBLE);
            blockUI(true, phoneLayout);
            phoneLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_item_gray_1));
            toolTipLayout.setEnabled(false);
            setHasOptionsMenu(false);
            disableForm();
        } else {
            sundayServiceWarning.setVisibility(View.GONE);
            blockUI(false, phoneLayout);
            phoneLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            toolTipLayout.setEnabled(true);
        }

        // HOME phones can't be deleted, so the menu is dropped for them.
        if(mPhoneItem!= null && mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.HOME)
            setHasOptionsMenu(false);


        // Attached after populateData has set the texts, so the prefilled values don't pass
        // through these watchers.
        phoneNumberInput.addTextWatcher(phoneNumberTextWatcherNew);
        phoneNumberExt.addTextWatcher(formTextWatcher);
        description.addTextWatcher(formTextWatcher);
        setActionListener();
    }

    // method for disabling all input controls of the form in case it's blocked
    private void disableForm() {
        // Rows are disabled by removing their click listeners. The continue button is not touched
        // here because it is already disabled in onViewCreated.
        vPhonelocation.setOnRowClickListener(null);
        vPhoneDeviceType.setOnRowClickListener(null);
        countrySpinner.setOnRowClickListener(null);
        phoneNumberInput.getEditText().setEnabled(false);
        phoneNumberExt.getEditText().setEnabled(false);
        description.getEditText().setEnabled(false);
        primarySwitch.setEnabled(false);
    }

    private void showTypePopupMenu() {
        // The menu is anchored to the type row. The chosen title becomes the row text, which
        // getType later maps to a service code.
        PopupMenu pop = new PopupMenu(getContext(), vPhoneDeviceType);
        pop.getMenuInflater().inflate(R.menu.setting_type_phone, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                vPhoneDeviceType.setNameAndDescription(item.getTitle().toString(), null);
                validateForm();
                return true;
            }
        });
        pop.show();

    }

    private void showCountryPopupMenu() {
        // The chosen country name is later turned into a code by getCountryCode.
        PopupMenu pop = new PopupMenu(getContext(), countrySpinner);
        pop.getMenuInflater().inflate(R.menu.setting_type_country, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                countrySpinner.setNameAndDescription(item.getTitle().toString(), null);
                validateForm();
                return true;
            }
        });
        pop.show();
    }

    private void showLocationPopupMenu() {
        // A location choice also calls setUpForm before validateForm, because validateForm checks
        // whether the country spinner is visible.
        PopupMenu pop = new PopupMenu(getContext(), vPhonelocation);
        pop.getMenuInflater().inflate(R.menu.setting_locations_phone, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String selectedItem = item.getTitle().toString();
                vPhonelocation.setNameAndDescription(selectedItem, null);
                setUpForm(selectedItem);
                validateForm();
                return true;
            }
        });
        pop.show();
    }

    /**
     * Labels are compared case-insensitively with the localized strings. Work shows the extension,
     * Intl shows the country spinner, and Other or Intl show the description and raise the number
     * limit from 14 to 20 characters. For example, Cottage hides all three and keeps 14.
     */
    private void setUpForm(String item) {
        if (item.equalsIgnoreCase(getString(R.string.work))) {
            phoneNumberExt.setVisibility(View.VISIBLE);
        } else
            phoneNumberExt.setVisibility(View.GONE);

        if (item.equalsIgnoreCase(getString(R.string.intl))) {
            countrySpinner.setVisibility(View.VISIBLE);
        } else {
            // On API 21 and later, each non-international call adds a US
            // PhoneNumberFormattingTextWatcher to the number field; none is removed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                phoneNumberInput.addTextWatcher(new PhoneNumberFormattingTextWatcher("US"));
            countrySpinner.setVisibility(View.GONE);
        }

        int length = 14;

        if (item.equalsIgnoreCase(getString(R.string.other)) || item.equalsIgnoreCase(getString(R.string.intl))) {
            description.setVisibility(View.VISIBLE);
            length = 20;
        } else
            description.setVisibility(View.GONE);

        // setFilters replaces any filters already on the EditText with this single length filter.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(length);
        phoneNumberInput.getEditText().setFilters(fArray);
    }

    @OnClick(R.id.continueButton)
    protected void savePhone() {
        // isValid is stricter than validateForm: it applies per-country or per-digit rules and
        // writes error texts. Nothing is sent when it fails.
        if (isValid()) {
            isDirty = false;
            // The loading state is reset in onComplete of the service handler.
            addButton.setLoading(true);

            // Unchecked keeps the value set in onViewCreated.
            if (primarySwitch.isChecked())
                primaryInput = "Primary";

            if (mPhoneItem == null)
                addNewPhone();
            else
                updatePhone();
        }
    }

    /**
     * Maps a service device code to its localized label, ignoring case; null or unknown codes give
     * the no_phone label. getType maps the labels back.
     */
    private String getDeviceTypeIndex(String deviceType) {
        String locDeviceType;
        if (deviceType == null)
            locDeviceType = getString(R.string.no_phone);
        else if (deviceType.equalsIgnoreCase("LandLine")) {
            locDeviceType = getString(R.string.landline);
        } else if (deviceType.equalsIgnoreCase("MobilePhone"))
            locDeviceType = getString(R.string.mobilephone);
        else if (deviceType.equalsIgnoreCase("Pager"))
            locDeviceType = getString(R.string.pager);
        else if (deviceType.equalsIgnoreCase("Fax"))
            locDeviceType = getString(R.string.fax);

            // In case no phone type is recognized
        else locDeviceType = getString(R.string.no_phone);

        return locDeviceType;
    }

    /**
     * OTHER_HOME shares the Home label and OTHER_BUSINESS shares Work. An unlisted type shows as
     * Other.
     */
    private String getLocationIndex(CustomerDetails.PhoneNumber.PhoneType phoneType) {
        String location;
        if (phoneType == CustomerDetails.PhoneNumber.PhoneType.HOME || phoneType == CustomerDetails.PhoneNumber.PhoneType.OTHER_HOME) {
            location = getString(R.string.home);
        } else if (phoneType == CustomerDetails.PhoneNumber.PhoneType.BUSINESS || phoneType == CustomerDetails.PhoneNumber.PhoneType.OTHER_BUSINESS) {
            location = getString(R.string.work);
        } else if (phoneType == CustomerDetails.PhoneNumber.PhoneType.COTTAGE) {
            location = getString(R.string.cottage);
        } else if (phoneType == CustomerDetails.PhoneNumber.PhoneType.OTHER) {
            location = getString(R.string.other);
        } else if (phoneType == CustomerDetails.PhoneNumber.PhoneType.INTERNATIONAL) {
            location = getString(R.string.intl);
        } else if (phoneType == CustomerDetails.PhoneNumber.PhoneType.NOT_AVAILABLE) {
            location = getString(R.string.no_phone);
        }
        // In case no phone type is recognized
        else location = getString(R.string.other);

        return location;
    }


    /**
     * Maps a label back to a service code. Null gives "NotSpecified", and any other unmatched
     * label, including no_phone, gives null.
     */
    private String getType(String device) {
        if (device == null)
            return "NotSpecified";
        else if (device.equalsIgnoreCase(getString(R.string.landline)))
            return "LandLine";
        else if (device.equalsIgnoreCase(getString(R.string.mobilephone)))
            return "MobilePhone";
        else if (device.equalsIgnoreCase(getString(R.string.pager)))
            return "Pager";
        else if (device.equalsIgnoreCase(getString(R.string.fax)))
            return "Fax";
        else
            return null;
    }


    private void addNewPhone() {
        // A primary phone becomes a plain ADD with the type forced to HOME when there are no
        // phones or no current primary. Otherwise it goes through addCustomerPhonePrimary as
        // ADD_PRIMARY so the old primary is demoted. A non-primary phone is always a plain ADD.
        if (primarySwitch.isChecked()) {
            if (phoneNumberList == null || phoneNumberList.size() <= 0
                    || ProfileData.getInstance().getCustomerDetails().getPrimaryPhoneNumber() == null) {
                CustomerDetails.PhoneNumber phoneEdit = getCurrentPhone();
                phoneEdit.setPhoneType(CustomerDetails.PhoneNumber.PhoneType.HOME);
                UpdateCustomerDetails phNumber = UpdateCustomerDetails.addCustomerPhone(
                        ProfileData.getInstance().getCustomerDetails(),
                        phoneEdit);
                serviceCall(phNumber, ADD);

            } else {
                UpdateCustomerDetails phNumber = UpdateCustomerDetails.addCustomerPhonePrimary(
                        ProfileData.getInstance().getCustomerDetails(),
                        getCurrentPhone());
                serviceCall(phNumber, ADD_PRIMARY);
            }
        } else {
            UpdateCustomerDetails phNumber = UpdateCustomerDetails.addCustomerPhone(
                    ProfileData.getInstance().getCustomerDetails(),
                    getCurrentPhone());
            serviceCall(phNumber, ADD);
        }
    }

    private void updatePhone() {
        // Uses the to-primary request only when the edited phone is not already primary and a
        // current primary exists to demote. Everything else is a plain update.
        if (primarySwitch.isChecked() && mPhoneItem.getPhonePrimaryType() != CustomerDetails.PhoneNumber.PhoneType.PRIMARY

                && phoneNumberList.size() > 0
                && ProfileData.getInstance().getCustomerDetails().getPrimaryPhoneNumber() != null)

        {
            UpdateCustomerDetails phNumber = UpdateCustomerDetails.updateCustomerPhoneToPrimary(
                    ProfileData.getInstance().getCustomerDetails(),
                    getCurrentPhone()
            );
            serviceCall(phNumber, UPDATE_PRIMARY);
        } else {
            UpdateCustomerDetails phNumber = UpdateCustomerDetails.updateCustomerPhone(
                    ProfileData.getInstance().getCustomerDetails(),
                    getCurrentPhone()
            );
            serviceCall(phNumber, UPDATE);
        }
    }

    private void deleteNonPrimaryPhone() {
        UpdateCustomerDetails phNumber = UpdateCustomerDetails.deleteCustomerPhone(
            ProfileData.getInstance().getCustomerDetails(),
            mPhoneItem
        );
        // Only status "0" changes anything. It removes the customer details' selected phone from
        // the list, writes the list back and leaves the screen. Other codes keep the screen as it
        // is, and onComplete hides the spinner in both cases.
        new UpdateProfile(this.getActivity()).runAsync(phNumber, new ServiceCompletionHandlerImpl(this) {

            @Override
            public void handleSuccess(BaseMessage message) {
                ProfileSettingMessage profileSettingMessage = (ProfileSettingMessage) message;

                if (profileSettingMessage.getStatusCode().equals("0")) {
                    phoneNumberList.remove(ProfileData.getInstance().getCustomerDetails().getSelectedPhone());
                    ProfileData.getInstance().getCustomerDetails().setPhoneNumberList(phoneNumberList);
                    isDirty = false;
                    goBack();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getParentActivity().hideLoadingSpinner();
            }
        });
    }

    /**
     * phone is the replacement primary. On success the selected phone is removed, the replacement
     * is marked primary if it is still in the list, and the list is written back.
     */
    private void deletePrimaryPhone(@NonNull  final CustomerDetails.PhoneNumber phone) {
        UpdateCustomerDetails phNumber = UpdateCustomerDetails.deleteCustomerPhonePrimary(
                ProfileData.getInstance().getCustomerDetails(),
                phone
        );
        new UpdateProfile(getActivity()).runAsync(phNumber, new ServiceCompletionHandlerImpl(this) {

            @Override
            public void showServiceError(ServiceError ex) {
                super.showServiceError(ex);
            }


            @Override
            public void showMobilizerError(BaseMessage message) {
                // The cast means any message that is not a ProfileSettingMessage throws a
                // ClassCastException here.
                super.showMobilizerError((ProfileSettingMessage) message);
            }

            @Override
            public void handleSuccess(BaseMessage message) {
                ProfileSettingMessage profileSettingMessage = (ProfileSettingMessage) message;

                if (profileSettingMessage.getStatusCode().equals("0")) {
                    phoneNumberList.remove(ProfileData.getInstance().getCustomerDetails().getSelectedPhone());
                    if (phoneNumberList.indexOf(phone) >= 0) {
                        phoneNumberList.get(phoneNumberList.indexOf(phone)).setPhonePrimaryType(CustomerDetails.PhoneNumber.PhoneType.PRIMARY.getPhoneTypeIdentifier());
                    }
                    ProfileData.getInstance().getCustomerDetails().setPhoneNumberList(phoneNumberList);
                    isDirty = false;
                    goBack();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getParentActivity().hideLoadingSpinner();
                addButton.setLoading(false);
            }

        });
    }


    /**
     * Builds a new PhoneNumber from the form. Work numbers become the dashed digits, then "+",
     * then the padded extension, or "+0000" when the extension is empty. Other and Intl numbers
     * keep digits only, and any other location is dashed. An empty number field leaves the phone
     * unset.
     */
    private CustomerDetails.PhoneNumber getCurrentPhone() {
        CustomerDetails.PhoneNumber newPrimaryPhone = new CustomerDetails.PhoneNumber();
        if (!phoneNumberInput.getInputText().isEmpty()) {

                if (vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.work))) {
                    if (!TextUtils.isEmpty(phoneNumberExt.getInputText()))
                        newPrimaryPhone.setPhone(PhoneNumberFormattingUtils.formatWithDash(PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText())) + "+"
                                + PhoneNumberFormattingUtils.padToFourDigits(phoneNumberExt.getInputText()));
                    else
                        newPrimaryPhone.setPhone((PhoneNumberFormattingUtils.formatWithDash(PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText())) + "+0000"));

                } else if (vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.other)) || vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.intl))) {
                    newPrimaryPhone.setPhone(PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText()));

                } else {
                    newPrimaryPhone.setPhone(PhoneNumberFormattingUtils.formatWithDash(PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText())));
                }

        }

        // HOME and BUSINESS keep their original type because their location can't be changed.
        // Other types are derived from the location label.
        if (mPhoneItem != null && (mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.HOME
                                                        || mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.BUSINESS))
            newPrimaryPhone.setPhoneType(mPhoneItem.getPhoneType());
        else
            newPrimaryPhone.setPhoneType(stringToPhoneType(vPhonelocation.getInputText()));

        // getCountryCode gives "" when the spinner text matches no country name.
        newPrimaryPhone.setCountry(getCountryCode(countrySpinner.getInputText()));
        newPrimaryPhone.setPhoneDeviceType(getType(vPhoneDeviceType.getInputText()));
        newPrimaryPhone.setDesc(description.getInputText());
        newPrimaryPhone.setPhonePrimaryType(primaryInput);

        return newPrimaryPhone;
    }

    private CustomerDetails.PhoneNumber.PhoneType stringToPhoneType(String phoneType) {
        // Home maps to OTHER_HOME when a home phone already exists, and Work maps to
        // OTHER_BUSINESS when a work phone exists. For example, a second Home phone is sent as
        // OTHER_HOME. Cottage, Intl and no_phone map directly, and anything else maps to OTHER.
        return (phoneType.equalsIgnoreCase(getString(R.string.home)))
                ? (ProfileData.getInstance().getCustomerDetails().isHomeInList())
                ? CustomerDetails.PhoneNumber.PhoneType.OTHER_HOME : CustomerDetails.PhoneNumber.PhoneType.HOME
                : (phoneType.equalsIgnoreCase(getString(R.string.work)))
                ? (ProfileData.getInstance().getCustomerDetails().isWorkInList())
                ? CustomerDetails.PhoneNumber.PhoneType.OTHER_BUSINESS : CustomerDetails.PhoneNumber.PhoneType.BUSINESS
                : (phoneType.equalsIgnoreCase(getString(R.string.cottage))) ? CustomerDetails.PhoneNumber.PhoneType.COTTAGE
                : (phoneType.equalsIgnoreCase(getString(R.string.intl))) ? CustomerDetails.PhoneNumber.PhoneType.INTERNATIONAL
                : (phoneType.equalsIgnoreCase(getString(R.string.no_phone))) ? CustomerDetails.PhoneNumber.PhoneType.NOT_AVAILABLE
                : CustomerDetails.PhoneNumber.PhoneType.OTHER;
    }


    private void serviceCall(UpdateCustomerDetails updateParams, final int action) {
        // Runs the request asynchronously. onComplete clears the button's loading state and the
        // spinner whether the call succeeds or fails.
        new UpdateProfile(getActivity()).runAsync(updateParams, new ServiceCompletionHandlerImpl(this) {
            @Override
            public void showServiceError(ServiceError ex) {
                super.showServiceError(ex);
            }

            @Override
            public void showMobilizerError(BaseMessage message) {
                super.showMobilizerError((ProfileSettingMessage) message);
            }

            @Override
            public void handleSuccess(BaseMessage message) {
                ProfileSettingMessage profileSettingMessage = (ProfileSettingMessage) message;

                if (profileSettingMessage.getStatusCode().equals("0")) {
                    // The phone is rebuilt from the form as it stands when the response arrives,
                    // not when the request was sent.
                    CustomerDetails.PhoneNumber updatedPrimaryPhone = getCurrentPhone();
                    if (action == UPDATE) {
                        // Relies on list equality finding mPhoneItem, and replaces it in place.
                        phoneNumberList.set(phoneNumberList.indexOf(mPhoneItem), updatedPrimaryPhone);
                    } else if (action == UPDATE_PRIMARY) {
                        // The current primary is demoted before the edited phone takes its slot.
                        phoneNumberList.get(phoneNumberList.indexOf(ProfileData.getInstance().getCustomerDetails().getPrimaryPhoneNumber())).
                                setPhonePrimaryType(CustomerDetails.PhoneNumber.PhoneType.NOT_PRIMARY.getPhoneTypeIdentifier());

                        phoneNumberList.set(phoneNumberList.indexOf(mPhoneItem), updatedPrimaryPhone);

                    } else if (action == ADD)
                        phoneNumberList.add(updatedPrimaryPhone);
                    else if (action == ADD_PRIMARY) {
                        // The new phone is appended first, and then the phone that
                        // getPrimaryPhoneNumber returns is marked NOT_PRIMARY.
                        phoneNumberList.add(updatedPrimaryPhone);
                        phoneNumberList.get(phoneNumberList.indexOf(ProfileData.getInstance().getCustomerDetails().getPrimaryPhoneNumber())).
                                setPhonePrimaryType(CustomerDetails.PhoneNumber.PhoneType.NOT_PRIMARY.getPhoneTypeIdentifier());
                    }
                    ProfileData.getInstance().getCustomerDetails().setPhoneNumberList(phoneNumberList);
                    isDirty = false;
                    goBack();

                    // Shown after goBack, using the activity context.
                    Toast.makeText(getActivity(), R.string.alert_change_saved, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
                addButton.setLoading(false);
                getParentActivity().hideLoadingSpinner();
            }
        });
    }

    private boolean isValid() {
        // Checks run in order: location first, then type, then the number. Only three branches
        // return true, and each failure sets a field error. Choosing the no_phone location ends in
        // the type error.
        if (vPhonelocation.getInputText().isEmpty()) {
            vPhonelocation.setErrorText(getString(R.string.empty_location));
        } else if (!vPhoneDeviceType.getInputText().isEmpty() && !vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.no_phone))) {
            // CA numbers use ValidationUtils.isValidPhone. Other and Intl numbers pass without a
            // digit check. All others go through validatePhoneNumber.
            if (getCountryCode(countrySpinner.getInputText()).equalsIgnoreCase("CA")) {
                if (ValidationUtils.isValidPhone(phoneNumberInput.getInputText())) {
                    return true;
                } else {
                    phoneNumberInput.setErrorText(getString(R.string.empty_phone));
                }
            } else if (vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.other)) || vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.intl))) {
                return true;
            } else {
                if (validatePhoneNumber(phoneNumberInput.getInputText())) {
                    return true;
                } else {
                    phoneNumberInput.setErrorText(getString(R.string.phonenum_error));
                }

            }
        } else {
            vPhoneDeviceType.setErrorText(getString(R.string.empty_type));
        }
        return false;
    }


    private void populateData() {
        // A validity other than "Valid" shows the undeliverable notice; a null validity leaves it
        // hidden.
        if (mPhoneItem.getPhoneValidityType() != null && !mPhoneItem.getPhoneValidityType().equalsIgnoreCase("Valid")) {
            unDeliverPhone.setVisibility(View.VISIBLE);
        }

        // HOME and BUSINESS locations are locked: the spinner row is hidden and replaced by the
        // read-only linearLocation text.
        if (mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.HOME
                || mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.BUSINESS) {
            vPhonelocation.setOnRowClickListener(null);
            vPhonelocation.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_item_gray_1));
            vPhonelocation.setVisibility(View.GONE);
            linearLocation.setVisibility(View.VISIBLE);

        } else linearLocation.setVisibility(View.GONE);

        if(mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.HOME)
            setHasOptionsMenu(false);

        if (mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.BUSINESS ||
                mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.OTHER_BUSINESS)
            phoneNumberExt.setVisibility(View.VISIBLE);

        // The extension text is always filled. Its visibility depends on the BUSINESS check above
        // and on setUpForm below.
        phoneNumberExt.setText(PhoneNumberFormattingUtils.getExtension(mPhoneItem));

        // An existing primary can't be unchecked here.
        if (mPhoneItem.getPhonePrimaryType() == CustomerDetails.PhoneNumber.PhoneType.PRIMARY) {
            primarySwitch.setChecked(true);
            primarySwitch.setEnabled(false);
        } else {
            primarySwitch.setChecked(false);
            primarySwitch.setEnabled(true);

        }

        if (mPhoneItem.getDesc() != null) description.setText(mPhoneItem.getDesc());

        if (mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.OTHER || mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.INTERNATIONAL) {
            description.setVisibility(View.VISIBLE);
            // Other and Intl show raw digits; other types get formatAsPhone formatting.
            phoneNumberInput.setText(PhoneNumberFormattingUtils.stripNonDigits(PhoneNumberFormattingUtils.getDialableNumber(mPhoneItem)));
        } else {
            phoneNumberInput.setText(PhoneNumberFormattingUtils.formatAsPhone(PhoneNumberFormattingUtils.getDialableNumber(mPhoneItem)));
            description.setVisibility(View.GONE);
        }

        vPhonelocation.setNameAndDescription(getLocationIndex(mPhoneItem.getPhoneType()), null);
        vPhonelocationTextView.setText(getLocationIndex(mPhoneItem.getPhoneType()));
        linearLocation.setContentDescription(getString(R.string.settings_add_phone_location) + " " +
                getLocationIndex(mPhoneItem.getPhoneType()));
        // setUpForm runs after the location label is set, so visibility and length limit follow
        // the edited phone's location.
        setUpForm(vPhonelocation.getInputText());

        vPhoneDeviceType.setNameAndDescription(getDeviceTypeIndex(mPhoneItem.getPhoneDeviceType()), null);

        if (mPhoneItem.getPhoneType() == CustomerDetails.PhoneNumber.PhoneType.INTERNATIONAL) {
            countrySpinner.setVisibility(View.VISIBLE);
            countrySpinner.setNameAndDescription(getCountryName(mPhoneItem.getCountry()), null);
        }

    }

    private String getCountryCode(String countryName) {

        // Matches names and codes by shared index, ignoring case, and returns "" when nothing
        // matches. Both arrays must stay in the same order.
        String[] countryNames = getResources().getStringArray(R.array.country_names);
        String[] countryCodes = getResources().getStringArray(R.array.country_codes);

        for (int i = 0; i < countryNames.length; i++) {
            if (countryNames[i].equalsIgnoreCase(countryName))
                return countryCodes[i];
        }
        return "";
    }

    private String getCountryName(String countryCode) {

        // Reverse lookup of getCountryCode, with the same index pairing and "" on no match.
        String[] countryNames = getResources().getStringArray(R.array.country_names);
        String[] countryCodes = getResources().getStringArray(R.array.country_codes);

        for (int i = 0; i < countryNames.length; i++) {
            if (countryCodes[i].equalsIgnoreCase(countryCode))
                return countryNames[i];
        }

        return "";
    }

    public void validateForm() {
        // Any call counts as an edit, including popup selections, and the number's error is
        // hidden.
        isDirty = true;
        phoneNumberInput.setErrorVisible(false);
        // The button is enabled only when location and type are set and not no_phone, a visible
        // country spinner has a value, and the number is non-empty. Non-Other/Intl numbers need at
        // least 10 digits, and Other/Intl numbers at most 20. For example, Home with "555 1234"
        // has 7 digits and stays disabled, while Other with 3 digits enables it.
        if (!TextUtils.isEmpty(vPhonelocation.getInputText()) && !vPhonelocation.getInputText().equalsIgnoreCase(getString(R.string.no_phone))) {
            if (!TextUtils.isEmpty(vPhoneDeviceType.getInputText()) && !vPhoneDeviceType.getInputText().equalsIgnoreCase(getString(R.string.no_phone))) {
                if (countrySpinner.getVisibility() == View.VISIBLE && TextUtils.isEmpty(countrySpinner.getInputText())) {
                    addButton.setEnabled(false);
                    addButton.setClickable(false);
                } else {
                    if (!TextUtils.isEmpty(phoneNumberInput.getInputText())
                            && (PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText()).length() >= 10 || vPhonelocation.getInputText().equals(getString(R.string.other)) || vPhonelocation.getInputText().equals(getString(R.string.intl)))
                            && (PhoneNumberFormattingUtils.stripNonDigits(phoneNumberInput.getInputText()).length() <= 20 || !(vPhonelocation.getInputText().equals(getString(R.string.other)) || vPhonelocation.getInputText().equals(getString(R.string.intl))))) {
                        // Even a complete form is never savable on a Sunday evening.
                        if (ProfileUtils.isSundayEvening()) {
                            addButton.setEnabled(false);
                            addButton.setClickable(false);
                        } else {
                            addButton.setEnabled(true);
                            addButton.setClickable(true);
                        }
                    } else {
                        addButton.setEnabled(false);
                        addButton.setClickable(false);
                    }
                }

            } else {
                addButton.setEnabled(false);
                addButton.setClickable(false);
            }
        } else {
            addButton.setEnabled(false);
            addButton.setClickable(false);
        }
    }

    @Override
    public boolean isDirty(boolean forceSave) {
        // Returns the flag whatever forceSave is.
        return isDirty;
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        // Requesting the dialog text also hides the keyboard.
        hideSoftKeyboard(getParentActivity());
        return R.string.manage_payees_tx_edit;
    }

    /**
     * Used on the extension and description fields, so each keystroke there revalidates the form.
     */
    TextWatcher formTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateForm();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * After text changes that insert characters, this watcher reformats the number and puts the
     * cursor at the end. Removals are left alone, so backspacing over a separator still works. The
     * watcher is detached during setText so it does not re-enter itself.
     */
    TextWatcher phoneNumberTextWatcherNew = new TextWatcher() {
        private boolean isUpdating;
        private int previousCount;

        @Override
        public void onTextChanged(CharSequence characterSequence, int previousStartLength, int previousLength, int newLength) {
        }

        @Override
        public void beforeTextChanged(CharSequence characterSequence, int start, int before, int new_) {
            // The count of characters being inserted; zero means the change was a pure deletion.
            previousCount = new_;
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (!isUpdating) {
                isUpdating = true;
                // Reformatting also skips location texts equal to the literal "IntlPhone" or
                // "OtherPhone".
                if (previousCount != 0
                        && !vPhonelocation.getInputText().equalsIgnoreCase("IntlPhone")
                        && !vPhonelocation.getInputText().equalsIgnoreCase("OtherPhone")) {
                    phoneNumberInput.getEditText().removeTextChangedListener(phoneNumberTextWatcherNew);
                    phoneNumberInput.setText(PhoneNumberFormattingUtils.formatAsPhone(text.toString()));
                    try {
                        // setSelection errors are ignored, so the cursor simply stays where it
                        // was.
                        phoneNumberInput.getEditText().setSelection(phoneNumberInput.getInputText().length());
                    } catch (Throwable t) {
                        // ignored
                    }
                    phoneNumberInput.getEditText().addTextChangedListener(phoneNumberTextWatcherNew);
                }
                isUpdating = false;
                // Validation runs after every change, deletions included.
                validateForm();
            }
        }
    };


    private void setActionListener() {
        // IME action on the number moves focus to the extension when it is shown and returns
        // false. Otherwise it hides the keyboard and returns true to consume the action.
        phoneNumberInput.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean keyboardHidden = false;

                if (phoneNumberExt.getVisibility() == View.VISIBLE)
                    phoneNumberExt.requestFocus();
                else {
                    hideSoftKeyboard(getParentActivity());
                    keyboardHidden = true;
                }

                return keyboardHidden;

            }
        });

        phoneNumberExt.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean keyboardHidden = false;
                // The extension is the last field, so its action always hides the keyboard and
                // consumes the event.
                hideSoftKeyboard(getParentActivity());
                keyboardHidden = true;

                return keyboardHidden;
            }
        });
    }

    private boolean validatePhoneNumber(String phoneNumber) {
        String strippedPhoneNumber = PhoneNumberFormattingUtils.stripNonDigits(phoneNumber);
        // Rejects empty numbers, numbers starting with 0 or 1, and numbers that ValidationUtils
        // reports as repeated digits. For example, "0123456789" and "1234567890" both fail.
        return !(TextUtils.isEmpty(strippedPhoneNumber) ||
                strippedPhoneNumber.startsWith("0") ||
                strippedPhoneNumber.startsWith("1") ||
                ValidationUtils.isRepeatedDigits(strippedPhoneNumber));
    }
}
