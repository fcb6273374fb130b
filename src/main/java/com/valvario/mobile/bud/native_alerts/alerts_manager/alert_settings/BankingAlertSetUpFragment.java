/*
 * Screen for setting up one banking alert on an account: a threshold amount plus email and phone
 * notification switches. newInstance supplies the state every other method reads, taking the item
 * at a list position from the shared AlertDataViewModel; the bare constructor leaves
 * mBaseAlertItem and mAlertDetails null. On view creation the contact email and phone come either
 * from cached preferences or from a preference fetch whose handler caches them and then fills the
 * form. validateUI checks the amount range, and alertServiceCall posts the form to the update
 * service and, on an OK reply, copies the returned details into the shared item.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.alerts.AlertType;
import com.valvario.mobile.alerts.impl.alertSetUp.AlertSetUpMessage;
import com.valvario.mobile.alerts.impl.alertSetUp.AlertSetUpUpdateService;
import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefMessage;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefService;
import com.valvario.mobile.alerts.services.alertSetUp.AlertSetUpUpdateRequest;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BankingAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertSettingsItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class BankingAlertSetUpFragment extends BaseAlertTriggerFragment {
    /**
     * Inclusive bounds for the alert amount checked in validateUI; the upper bound is nine nines,
     * so an accepted amount has at most nine digits.
     */
    public static final int MAX_ALERT_AMOUNT = 999999999;
    public static final int MIN_ALERT_AMOUNT = 1;
    @Bind(R.id.alert_amount)
    CompoundEditInput mAmountField;
    @InstanceState
    BaseAlertItem mBaseAlertItem;
    @InstanceState
    BankingAlertSetUpDetails mAlertDetails;
    @InstanceState
    List<BaseAlertSettingsItem> mAlertItems;
    @Bind(R.id.email_switch)
    SwitchCompat mEmailSwitch;
    @Bind(R.id.email_value)
    TextView mEmailTextView;
    @Bind(R.id.phone_switch)
    SwitchCompat mPhoneSwitch;
    @Bind(R.id.phone_value)
    TextView mPhoneTextView;
    @Bind(R.id.add_phone)
    TextView addPhone;
    @Bind(R.id.add_email)
    TextView addEmail;
    @InstanceState
    private String phoneNumber;
    @InstanceState
    private String emailAddress;
    @Bind(R.id.description_text)
    TextView descriptionText;
    @Bind(R.id.error_layout)
    protected View errorLayout;

    public BankingAlertSetUpFragment() {
    }

    /**
     * The shared settingsItems list must be filled before this call, and position must index a
     * BankingAlertItem, since any other item type fails the cast. mAlertEnabled is seeded from the
     * item so the screen starts in the item's current on/off state.
     */
    public static BankingAlertSetUpFragment newInstance(int position) {
        BankingAlertSetUpFragment giftCardSetUpFragment = new BankingAlertSetUpFragment();
        //Get all the alert items
        giftCardSetUpFragment.mAlertItems = AlertDataViewModel.getInstance().settingsItems;

        //Get the alert item clicked based on position
        giftCardSetUpFragment.mBaseAlertItem = (BaseAlertItem) giftCardSetUpFragment.mAlertItems.get(position);

        //Get Specific Alert Details to this Account
        giftCardSetUpFragment.mAlertDetails
                = ((BankingAlertItem) giftCardSetUpFragment.mBaseAlertItem).getBankingAlertSetupDetails();
        //First time Alert Enabled Variable should be SAME AS DETAILS !!!
        giftCardSetUpFragment.mAlertEnabled = giftCardSetUpFragment.mBaseAlertItem.isEnabled();
        return giftCardSetUpFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAmountField.setErrorMessage(getString(R.string.transaction_label_amount));
        // TYPE_CLASS_NUMBER asks for a numeric keyboard with no sign or decimal flags, so the text
        // is normally plain digits for validateUI to parse.
        mAmountField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // With cached preferences the form fills at once; otherwise the spinner is shown and
        // GetAlertPrefHandler fills the form when the fetch for this account's surrogate ID
        // returns.
        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            emailAddress = AlertDataViewModel.getInstance().currentPrefs.getEmail();
            phoneNumber = AlertDataViewModel.getInstance().currentPrefs.getPhoneNumber();
            populateData();
        } else {
            getParentActivity().showLoadingSpinner();
            new AlertPrefService(getActivity()).fetchAlertPrefs(mAlertDetails.getSurrogateID(), new GetAlertPrefHandler());
        }

    }

    /**
     * A null emailAddress or phoneNumber is treated as empty by handleNotifyByVisibility.
     */
    private void populateData() {
        handleNotifyByVisibility();
        // The main switch is only ever turned on here; when the item is disabled it is left as it
        // is.
        if (mBaseAlertItem.isEnabled()) {
            mSwitch.setChecked(true);
        }
        // A null amount leaves the field empty, which validateUI reads as 0 and rejects until the
        // user types a value.
        if (mBaseAlertItem.getAmount() != null) {
            mAmountField.setText(mBaseAlertItem.getAmount());
        }
        mEmailSwitch.setChecked(mBaseAlertItem.getEmailStatus());
        mPhoneSwitch.setChecked(mBaseAlertItem.getPhoneStatus());
        descriptionText.setText(mBaseAlertItem.getDescriptionResID());
    }

    /**
     * A missing value shows its add link and hides its switch with INVISIBLE, which keeps the
     * switch's space in the layout. A present value is written into its text view, and the
     * switch's visibility is left unchanged.
     */
    private void handleNotifyByVisibility() {
        if (emailAddress == null || emailAddress.isEmpty()) {
            addEmail.setVisibility(View.VISIBLE);
            mEmailSwitch.setVisibility(View.INVISIBLE);
        } else {
            mEmailTextView.setText(emailAddress);
        }
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            addPhone.setVisibility(View.VISIBLE);
            mPhoneSwitch.setVisibility(View.INVISIBLE);
        } else {
            mPhoneTextView.setText(phoneNumber);
        }
    }

    @Override
    protected int innerAlertView() {
        return mBaseAlertItem.getLayoutResID();
    }

    @Override
    protected String getAlertTitle() {
        return getString(mBaseAlertItem.getTitleResID());
    }

    @Override
    protected String getAlertDescription() {
        return getString(mBaseAlertItem.getHeaderDescResID());
    }

    /**
     * Blank text and text too long for a long both become 0 and fail the lower bound. For example,
     * "0" fails, and "1000000000" fails because it is one above MAX_ALERT_AMOUNT, while "250"
     * passes. On failure the field shows the alert title followed by the amount error string.
     */
    @Override
    protected boolean validateUI() {
        boolean isValidated = true;
        long transactionAmount;
        if (mAmountField.getInputText().equals("")) {
            transactionAmount = 0;
        } else {
            try {
                transactionAmount = Long.valueOf(mAmountField.getInputText());
            } catch (NumberFormatException e) {
                // too many digits for a long: reported as out of range below
                transactionAmount = 0;
            }
        }
        if (transactionAmount < MIN_ALERT_AMOUNT || transactionAmount > MAX_ALERT_AMOUNT) {
            mAmountField.setErrorVisible(true);
            mAmountField.setErrorText(getAlertTitle() + " " + getString(R.string.alert_amount_error));
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Shows the banner only while the UI is active; its button shows the spinner and repeats the
     * preference fetch, whose handler refills the form on success.
     */
    private void showErrorBanner(String errorMessage, int stringId) {
        if (isUiActive()) {
            BannerFactory.createBanner(getParentActivity(), (ViewGroup) errorLayout, errorMessage, stringId, new IButtonAction() {
                @Override
                public void performAction() {
                    getParentActivity().showLoadingSpinner();
                    new AlertPrefService(getActivity()).fetchAlertPrefs(mAlertDetails.getSurrogateID(), new GetAlertPrefHandler());
                }
            }).show();
        }
    }

    /**
     * Reads the form as it stands at call time and sends it with the account's surrogate ID, its
     * hashed and masked account numbers and the alert type's service identifier.
     */
    @Override
    protected void alertServiceCall(final boolean enable) {
        final AlertSetUpUpdateService service = new AlertSetUpUpdateService(getParentActivity());
        String surrogateID = mAlertDetails.getSurrogateID();
        String alertType = mBaseAlertItem.getAlertType().getAlertServiceIdentifier();
        String amount = mAmountField.getInputText();
        boolean emailNotify = mEmailSwitch.isChecked();
        boolean phoneNotify = mPhoneSwitch.isChecked();
        String accountNumberHash = mAlertDetails.getAccountNumber();
        String maskedAccountNumber = mAlertDetails.getMaskedAccountNumber();
        final ServiceCompletionHandlerImpl handler = new ServiceCompletionHandlerImpl(this) {
            @Override
            public void handleSuccess(BaseMessage message) {
                AlertSetUpMessage alertSetUpMessage = (AlertSetUpMessage) message;
                // A reply counts as saved only when it is non-null, its status equals OK ignoring
                // case and it carries at least one details entry; only the first entry is read.
                if (alertSetUpMessage != null && alertSetUpMessage.status.equalsIgnoreCase("OK") && alertSetUpMessage.alertSetUpDetails != null
                        && alertSetUpMessage.alertSetUpDetails.size() > 0) {
                    Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();
                    // Enabling copies the enabled flag, both channel flags and the amount for this
                    // alert type into the shared item, stores the list back in the view model and
                    // leaves the screen. Disabling records only the returned enabled flag, clears
                    // mAlertEnabled and stays on the screen.
                    if (enable) {
                        BankingAlertSetUpDetails bankingAlertSetUpDetails = alertSetUpMessage.alertSetUpDetails.get(0);
                        updateData(bankingAlertSetUpDetails);
                        AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                        goBack();
                    } else {
                        BankingAlertSetUpDetails bankingAlertSetUpDetails = alertSetUpMessage.alertSetUpDetails.get(0);
                        mAlertEnabled = false;
                        if (mBaseAlertItem.getAlertType().equals(AlertType.LowBalance)) {
                            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLowBalanceAlertEnabled());
                        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargeWithdrawal)) {
                            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLargeWithdrawalAlertEnabled());
                        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargeDeposit)) {
                            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLargeDepositAlertEnable());
                        }

                        AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                    }
                }
            }

            @Override
            public void onComplete() {
                // Clears the spinner and the save button's loading state; handleSuccess itself
                // touches neither.
                getParentActivity().hideLoadingSpinner();
                mSaveButton.setLoading(false);

            }
        };
        // Every flag goes out as the string "TRUE" or "FALSE". The handler is wrapped in the
        // service's inner handler class, so that wrapper is created through the service instance.
        service.post(new AlertSetUpUpdateRequest(surrogateID, alertType, enable ? "TRUE" : "FALSE", amount,
                emailNotify ? "TRUE" : "FALSE", phoneNotify ? "TRUE" : "FALSE",
                accountNumberHash, maskedAccountNumber), service.new AlertSetUpUpdateServiceHandler(handler));
    }

    /**
     * Picks the getters that match the item's alert type, so a LargeWithdrawal item takes the
     * large-withdrawal enabled, phone, email and amount values. Any other type leaves the item
     * untouched.
     */
    private void updateData(BankingAlertSetUpDetails bankingAlertSetUpDetails) {
        if (mBaseAlertItem.getAlertType().equals(AlertType.LowBalance)) {
            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLowBalanceAlertEnabled());
            mBaseAlertItem.setPhoneStatus(bankingAlertSetUpDetails.isLowBalanceAlertPhoneEnabled());
            mBaseAlertItem.setEmailStatus(bankingAlertSetUpDetails.isLowBalanceAlertEmailEnabled());
            mBaseAlertItem.setAmount(bankingAlertSetUpDetails.getLowBalanceAlertAmount());
        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargeWithdrawal)) {
            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLargeWithdrawalAlertEnabled());
            mBaseAlertItem.setPhoneStatus(bankingAlertSetUpDetails.isLargeWithdrawalAlertPhoneEnabled());
            mBaseAlertItem.setEmailStatus(bankingAlertSetUpDetails.isLargeWithdrawalAlertEmailEnabled());
            mBaseAlertItem.setAmount(bankingAlertSetUpDetails.getLargeWithdrawalAlertAmount());
        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargeDeposit)) {
            mBaseAlertItem.setEnabled(bankingAlertSetUpDetails.isLargeDepositAlertEnable());
            mBaseAlertItem.setPhoneStatus(bankingAlertSetUpDetails.isLargeDepositAlertPhoneEnable());
            mBaseAlertItem.setEmailStatus(bankingAlertSetUpDetails.isLargeDepositAlertEmailEnable());
            mBaseAlertItem.setAmount(bankingAlertSetUpDetails.getLargeDepositAlertAmount());
        }
    }

    /**
     * Completion handler for the preference fetch; as an inner class it can write the fragment's
     * contact fields and refill its views.
     */
    public class GetAlertPrefHandler extends AlertServiceCompletionHandlerImpl {
        /**
         * Creates the handler with this fragment as its UI operation target.
         */
        public GetAlertPrefHandler() {
            super(BankingAlertSetUpFragment.this);
        }

        @Override
        public void handleSuccess(BaseMessage message) {
            AlertPrefMessage alertPrefMessage = (AlertPrefMessage) message;
            super.handleSuccess(alertPrefMessage);

            getParentActivity().hideLoadingSpinner();
            // Fresh preferences replace the shared cache and the contact values. When the reply
            // has none, any earlier cache and the current contact fields are kept.
            if (alertPrefMessage.prefs != null) {
                AlertDataViewModel.getInstance().currentPrefs = alertPrefMessage.prefs;
                emailAddress = alertPrefMessage.prefs.getEmail();
                phoneNumber = alertPrefMessage.prefs.getPhoneNumber();
            }
            // The surrogate ID is stamped on the cached preferences only when it is non-empty, so
            // an empty ID never overwrites a stored one.
            if (AlertDataViewModel.getInstance().currentPrefs != null) {
                if (mAlertDetails.getSurrogateID() != null && !mAlertDetails.getSurrogateID().isEmpty()) {
                    AlertDataViewModel.getInstance().currentPrefs.setSurrogateId(mAlertDetails.getSurrogateID());
                }
            }
            // Runs even when no preferences arrived, in which case any contact value still unset
            // shows its add link.
            populateData();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Hides the spinner again at the end, in case handleSuccess was never reached.
            getParentActivity().hideLoadingSpinner();
        }
    }

}
