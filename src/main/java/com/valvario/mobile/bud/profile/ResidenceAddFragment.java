/*
 * Lets the user view their residence address and, when allowed, edit it, sending changes through
 * UpdateProfile and writing the result back into the shared ProfileData cache. getNewInstance
 * pulls the address list from ProfileData. onViewCreated takes the first entry, builds the
 * province spinner, decides whether the form is editable (Sunday-evening block, or a non-Canadian
 * or locked/blocked address) and fills the fields. Text watchers and the province spinner send
 * every edit to validateForm, which marks the screen dirty and gates the save button. saveAddress
 * runs isValid, then formRequestData builds the request; on success the cached list is replaced
 * and the fragment goes back.
 */
package com.valvario.mobile.bud.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinnerDropdown;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.UpdateCustomerDetails;
import com.valvario.mobile.webservices.service.profileupdate.UpdateProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Displays the Residence Address Edit screen and allows for letting the user edit their own residence addresses.
 */
@FragmentContentView(viewId = R.layout.setting_residence_address)
public class ResidenceAddFragment extends BaseFragment {

    @Bind(R.id.unit)
    protected CompoundEditInput unitAddress;
    @Bind(R.id.street)
    protected CompoundEditInput streetAddress;
    @Bind(R.id.city)
    protected CompoundEditInput cityAddress;
    @Bind(R.id.province)
    protected CompoundEditSpinnerDropdown provinceAddress;
    @Bind(R.id.country)
    protected CompoundEditInput countryAddress;
    @Bind(R.id.address_content)
    protected LinearLayout addressLayout;
    @Bind(R.id.desc_text)
    protected View descText;
    @Bind(R.id.address_text)
    protected TextView addressInfo;
    @Bind(R.id.disable_overlay)
    View mDisableAddressOverlay;
    @Bind(R.id.postalcode_no)
    protected CompoundEditInput postalCodeNo;
    @Bind(R.id.save_address)
    protected SpinnerButton saveAddress;
    @Bind(R.id.sundayServiceWarning)
    TextView sundayServiceWarning;
    @Bind(R.id.undeliver_address)
    ViewGroup unDeliverAddress;
    @Bind(R.id.address_container)
    FrameLayout addressContainer;
    /**
     * Built in setupProvinceSpinner, which runs only when the loaded address has a province;
     * populateData reads it only on that same non-null path.
     */
    protected ArrayAdapter<String> provinceSpinnerAdapter;

    /**
     * Indexed by the result of getProvinceIndex, so its order must match the 0..12 order of that
     * chain; for example, index 8 gives "ON".
     */
    private String[] provinceShortNames = {"AB", "BC", "MB", "NB", "NL", "NT", "NS", "NU", "ON",
            "PE", "QC", "SK", "YT"};

    @InstanceState
    private CustomerDetails.PostalAddressList postalAddress;
    @InstanceState
    private static ProfileData profileData;

    @InstanceState
    private List<CustomerDetails.PostalAddressList> addrList;

    @InstanceState
    boolean isDirty;

    /**
     * Captures the address list from the ProfileData singleton when the fragment is created;
     * profileData is static, so every instance shares the last value assigned here.
     */
    public static ResidenceAddFragment getNewInstance() {
        ResidenceAddFragment fragment = new ResidenceAddFragment();
        profileData = ProfileData.getInstance();
        fragment.addrList = ProfileData.getInstance().getCustomerDetails().getPostalAddressList();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.current_address));
        // Only the first address in the list is shown and edited; with a null or empty list, the
        // fields stay blank and none of the setup below runs.
        if (addrList != null && addrList.size() > 0) {
            postalAddress = addrList.get(0);
            // Spinner setup needs a province on the loaded address; without one, the adapter is
            // never created.
            if (postalAddress.getStateProv() != null) {
                setupProvinceSpinner(view);
            }
            // During the Sunday-evening window the whole form is greyed and its text inputs are
            // disabled. Province row clicks are removed and the warning banner is shown.
            if (ProfileUtils.isSundayEvening()) {
                sundayServiceWarning.setVisibility(View.VISIBLE);
                blockUI(true, addressLayout);
                addressLayout.setBackgroundColor(getResources().getColor(R.color.dialog_item_gray_1));
                unitAddress.getEditText().setEnabled(false);
                streetAddress.getEditText().setEnabled(false);
                cityAddress.getEditText().setEnabled(false);
                countryAddress.getEditText().setEnabled(false);
                postalCodeNo.getEditText().setEnabled(false);
                provinceAddress.setOnRowClickListener(null);

            } else {
                sundayServiceWarning.setVisibility(View.GONE);
                blockUI(false, addressLayout);
                addressLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            //non-Canadian addresses and addresses with a locked validity are shown read-only
            if (!"CA".equalsIgnoreCase(postalAddress.getCountry())
                    || (postalAddress.getAddrValidity() == SelfServeConstants.ADDR_VALIDITY_LOCKED || postalAddress.getAddrValidity() == SelfServeConstants.ADDR_VALIDITY_BLOCKED)) {
                addressLayout.setBackgroundColor(getResources().getColor(R.color.dialog_item_gray_1));
                descText.setVisibility(View.VISIBLE);
                countryAddress.setVisibility(View.VISIBLE);
                // Hiding the save button and showing the overlay leaves these addresses with no
                // path to saveAddress.
                saveAddress.setVisibility(View.GONE);
                mDisableAddressOverlay.setVisibility(View.VISIBLE);
                addressInfo.setText(Html.fromHtml(getString(R.string.address_info_text)));
            } else {
                mDisableAddressOverlay.setVisibility(View.GONE);
                addressInfo.setText(Html.fromHtml(getString(R.string.address_edit_canada)));
            }
            // LinkMovementMethod makes links inside the HTML info text tappable.
            addressInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // populateData must come after setupProvinceSpinner because it reads
            // provinceSpinnerAdapter for recognized Canadian provinces.
            populateData();
            setUpAccessibility();
        }
        // The save button always starts disabled, even with a filled form; only validateForm,
        // triggered by an edit, can enable it.
        saveAddress.setEnabled(false);
        saveAddress.setClickable(false);

        // An address validity of 0 reveals the unDeliverAddress group; this check runs whether or
        // not the form is editable.
        if (postalAddress != null && postalAddress.getAddrValidity() == 0) {
            unDeliverAddress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Expects postalAddress to be set; an address without a country is shown like a
     * non-Canadian one.
     */
    private void populateData() {
        // Null address parts are skipped, leaving those inputs empty.
        if (postalAddress.getAddr1() != null)
            unitAddress.setText(postalAddress.getAddr1());
        if (postalAddress.getAddr2() != null)
            streetAddress.setText(postalAddress.getAddr2());
        if (postalAddress.getCity() != null)
            cityAddress.setText(postalAddress.getCity());
        // The postal code is shown only for CA or US addresses that carry one; otherwise the field
        // is hidden.
        if (("CA".equalsIgnoreCase(postalAddress.getCountry())
                || "US".equalsIgnoreCase(postalAddress.getCountry()))
                && postalAddress.getPostalCode() != null) {
            postalCodeNo.setText(postalAddress.getPostalCode());
            postalCodeNo.setVisibility(View.VISIBLE);
        } else {
            postalCodeNo.setVisibility(View.GONE);
        }
        //setting province
        if (postalAddress.getStateProv() != null) {
            // A recognized Canadian province is shown by the adapter label at the matching index
            // (for example, "qc" gives index 10); any other value is shown as stored.
            if ((postalAddress.getCountry() != null && postalAddress.getCountry().equalsIgnoreCase("CA"))
                    && getProvinceIndex(postalAddress.getStateProv()) != -1)
                provinceAddress.setNameAndDescription(provinceSpinnerAdapter.getItem(getProvinceIndex(postalAddress.getStateProv())), null);
            else
                provinceAddress.setNameAndDescription(postalAddress.getStateProv(), null);
        } else {
            provinceAddress.setNameAndDescription(null, "");
        }
        if (!TextUtils.isEmpty(postalAddress.getCountry()))
            countryAddress.setText(postalAddress.getCountry());
        // Watchers are attached only after the fields are filled, so loading the address does not
        // call validateForm or mark the screen dirty.
        unitAddress.addTextWatcher(formWatcher);
        cityAddress.addTextWatcher(formWatcher);
        streetAddress.addTextWatcher(formWatcher);
        postalCodeNo.addTextWatcher(formWatcher);
    }

    protected void setupProvinceSpinner(View view) {
        // Adapter positions come from R.array.canada_provinces and are selected by
        // getProvinceIndex, so that array's order must match the index chain.
        List<String> provinceList = Arrays.asList(getResources().getStringArray(R.array.canada_provinces));
        provinceSpinnerAdapter =
                new ArrayAdapter<>(view.getContext(), R.layout.material_spinner_item, provinceList);
        provinceSpinnerAdapter.setDropDownViewResource(R.layout.material_spinner_dropdown_item);

        provinceAddress.setAdapter(provinceSpinnerAdapter);
        if (!TextUtils.isEmpty(postalAddress.getStateProv())) {
            if (getProvinceIndex(postalAddress.getStateProv()) != -1) {
                // The initial selection is made without animation, and only then is the listener
                // attached.
                provinceAddress.getSpinner().setSelection(getProvinceIndex(postalAddress.getStateProv()), false);
                // Each later pick updates the displayed name and revalidates. This listener exists
                // only when the loaded province was recognized, so otherwise spinner changes never
                // reach validateForm.
                provinceAddress.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (provinceSpinnerAdapter.getItem(i) != null)
                            provinceAddress.setNameAndDescription(provinceSpinnerAdapter.getItem(i), null);
                        validateForm();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }

    }

    /**
     * Maps a province code (via CanadaProvEnum2) or its localized full name, case-insensitively,
     * to an index from 0 to 12; for example, "on" gives 8. Null, empty or unknown input gives -1.
     * The result indexes both the spinner adapter and provinceShortNames.
     */
    private int getProvinceIndex(String prov) {
        if (!TextUtils.isEmpty(prov)) {
            if (prov.equalsIgnoreCase(CanadaProvEnum2.AB.toString()) || prov.equalsIgnoreCase(getString(R.string.alberta)))
                return 0;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.BC.toString()) || prov.equalsIgnoreCase(getString(R.string.british_columbia)))
                return 1;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.MB.toString()) || prov.equalsIgnoreCase(getString(R.string.manitoba)))
                return 2;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.NB.toString()) || prov.equalsIgnoreCase(getString(R.string.new_brunswick)))
                return 3;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.NL.toString()) || prov.equalsIgnoreCase(getString(R.string.nf_labrador)))
                return 4;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.NT.toString()) || prov.equalsIgnoreCase(getString(R.string.nortwest_terr)))
                return 5;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.NS.toString()) || prov.equalsIgnoreCase(getString(R.string.nova_scotia)))
                return 6;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.NU.toString()) || prov.equalsIgnoreCase(getString(R.string.nunavut)))
                return 7;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.ON.toString()) || prov.equalsIgnoreCase(getString(R.string.ontario)))
                return 8;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.PE.toString()) || prov.equalsIgnoreCase(getString(R.string.prince_island)))
                return 9;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.QC.toString()) || prov.equalsIgnoreCase(getString(R.string.quebec)))
                return 10;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.SK.toString()) || prov.equalsIgnoreCase(getString(R.string.saskachew)))
                return 11;
            else if (prov.equalsIgnoreCase(CanadaProvEnum2.YT.toString()) || prov.equalsIgnoreCase(getString(R.string.yukon)))
                return 12;
        }
        return -1;
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.manage_payees_tx_edit;
    }


    /**
     * Ignores popStackIfNotDirty and just reports the flag that validateForm sets and saveAddress
     * clears.
     */
    @Override
    public boolean isDirty(boolean popStackIfNotDirty) {
        return isDirty;
    }

    /**
     * Validates the form and saves the address
     */
    @OnClick(R.id.save_address)
    protected void saveAddress() {
        // The dirty flag is cleared before the request starts, and the button shows its loading
        // state until onComplete resets it.
        if (isValid()) {
            isDirty = false;
            saveAddress.setLoading(true);
            new UpdateProfile(getActivity()).runAsync(formRequestData(), new ServiceCompletionHandlerImpl(this) {
                @Override
                public final void handleSuccess(BaseMessage message) {
                    // On success the cached address list is replaced by a single entry rebuilt
                    // from the form, with the country fixed to CA and the addrType kept. Unlike
                    // the request, this copy stores the province as the shown text and the postal
                    // code with its whitespace.
                    CustomerDetails.PostalAddressList postalAddressListNew = new CustomerDetails.PostalAddressList();
                    List<CustomerDetails.PostalAddressList> postalAddressListUpdate = new ArrayList<>();
                    postalAddressListNew.setAddr1(unitAddress.getInputText().isEmpty() ? "" : unitAddress.getInputText());
                    postalAddressListNew.setAddr2(streetAddress.getInputText());
                    postalAddressListNew.setAddrType(postalAddress.getAddrType());
                    postalAddressListNew.setCity(cityAddress.getInputText());
                    postalAddressListNew.setStateProv(provinceAddress.getInputText());
                    postalAddressListNew.setCountry("CA");
                    postalAddressListNew.setPostalCode(postalCodeNo.getInputText());
                    postalAddressListUpdate.add(postalAddressListNew);
                    profileData.getCustomerDetails().setPostalAddressList(postalAddressListUpdate);
                    isDirty = false;
                    goBack();

                }

                @Override
                public final void onComplete() {
                    super.onComplete();
                    saveAddress.setLoading(false);
                }
            });
        }
    }


    //returns true/false depending on the fields are valid or not and any error messages to display
    private boolean isValid() {
        // Checks stop at the first failure, so only one error shows at a time. The order is: empty
        // street, then postal code format, then whether the province and postal code agree.
        if (streetAddress.getInputText().isEmpty()) {
            streetAddress.setErrorText(getString(R.string.empty_residence));
            return false;
        }
        if (!ValidationUtils.POSTAL_CODE_PATTERN.matcher(postalCodeNo.getInputText()).matches()) {
            postalCodeNo.setErrorText(getString(R.string.invalid_postalcode));
            return false;
        }
        // An unknown province (-1) fails this check instead of indexing provinceShortNames.
        int provIndex = getProvinceIndex(provinceAddress.getInputText());
        if (provIndex == -1 || !postalCodeProvinceMatch(postalCodeNo.getInputText(), provinceShortNames[provIndex])) {
            // A province mismatch reuses the invalid_postalcode message, so the error appears on
            // the postal code field.
            postalCodeNo.setErrorText(getString(R.string.invalid_postalcode));
            return false;
        }
        //resetting the error state
        postalCodeNo.setErrorVisible(false);
        return true;
    }

    /*
       Method check postal code range match with Province and return the result
     */
    private boolean postalCodeProvinceMatch(String postalCode, String provName) {

        // Compares the postal code's leading letter with the allowed prefixes for provName; for
        // NT, NU and YT it compares the first three characters instead. For example, "K2P..."
        // passes for "ON" on "K", and "X1A..." passes for "NT". A null code, or a province not in
        // the switch, returns false.
        if (postalCode != null) {
            switch (provName) {

                case "AB":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("T"))
                        return true;
                    break;
                case "BC":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("V"))
                        return true;
                    break;
                case "MB":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("R"))
                        return true;
                    break;
                case "NB":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("E"))
                        return true;
                    break;
                case "NL":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("A"))
                        return true;
                    break;
                case "NT":
                    if (postalCode.substring(0, 3).equalsIgnoreCase("X0E") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("X1A") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("X0G"))
                        return true;
                    break;
                case "NS":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("B"))
                        return true;
                    break;
                case "NU":
                    if (postalCode.substring(0, 3).equalsIgnoreCase("X0A") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("X0B") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("X0C"))
                        return true;
                    break;
                case "ON":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("K") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("L") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("M") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("N") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("P"))
                        return true;
                    break;
                case "PE":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("C"))
                        return true;
                    break;
                case "QC":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("G") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("H") ||
                            postalCode.substring(0, 1).equalsIgnoreCase("J"))
                        return true;
                    break;
                case "SK":
                    if (postalCode.substring(0, 1).equalsIgnoreCase("S"))
                        return true;
                    break;
                case "YT":
                    if (postalCode.substring(0, 3).equalsIgnoreCase("Y0B") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("Y0A") ||
                            postalCode.substring(0, 3).equalsIgnoreCase("Y1A"))

                        return true;
                    break;

            }
        }
        return false;
    }

    /**
     * Builds the outgoing address from the form. The country is fixed to CA, addrType and
     * addrValidity are carried over from the loaded address, and whitespace is removed from the
     * postal code. The province is converted to its short code, so a shown "qc" becomes
     * provinceShortNames[10], "QC". When called from saveAddress, isValid has already rejected an
     * index of -1.
     */
    private UpdateCustomerDetails formRequestData() {
        CustomerDetails.PostalAddressList postalAddressListNew = new CustomerDetails.PostalAddressList();
        postalAddressListNew.setAddr1(unitAddress.getInputText());
        postalAddressListNew.setAddr2(streetAddress.getInputText());
        postalAddressListNew.setAddrType(postalAddress.getAddrType());
        postalAddressListNew.setCity(cityAddress.getInputText());
        postalAddressListNew.setCountry("CA");
        postalAddressListNew.setAddrValidity(postalAddress.getAddrValidity());
        postalAddressListNew.setPostalCode(Utils.removeWhitespace(postalCodeNo.getInputText()));
        if (provinceAddress.getInputText() != null) {
            postalAddressListNew.setStateProv(provinceShortNames[getProvinceIndex(provinceAddress.getInputText())]);
        }
        return UpdateCustomerDetails.updateCustomerAddress(ProfileData.getInstance().getCustomerDetails(), postalAddressListNew);
    }


    /**
     * Runs on every text change and province pick. It clears the postal-code error, refreshes the
     * accessibility text and marks the screen dirty. Save is enabled only when street, postal code
     * and city are all non-empty; unit and province are not required here.
     */
    private void validateForm() {

        postalCodeNo.setErrorVisible(false);
        setUpAccessibility();
        isDirty = true;
        if (TextUtils.isEmpty(streetAddress.getInputText()) || TextUtils.isEmpty(postalCodeNo.getInputText())
                || TextUtils.isEmpty(cityAddress.getInputText())) {
            saveAddress.setEnabled(false);
            saveAddress.setClickable(false);
        } else {
            saveAddress.setEnabled(true);
            saveAddress.setClickable(true);
        }
    }

    /**
     * Each content description pairs a label with the field's current value so screen readers
     * announce what is entered; it is rebuilt on every validation to stay current.
     */
    private void setUpAccessibility() {
        String provContentDesc = getString(R.string.address_province) + " " + provinceAddress.getInputText();
        String countryContentDesc = getString(R.string.address_country) + " " + countryAddress.getInputText();
        provinceAddress.setContentDescription(provContentDesc);
        countryAddress.setContentDescription(countryContentDesc);
    }

    /**
     * Although declared last, this field initializer runs when the fragment is constructed, so the
     * watcher already exists when populateData attaches it; only onTextChanged does any work.
     */
    TextWatcher formWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateForm();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
