/*
 * Shows and saves the settings of one credit card alert taken from a shared settings list: its
 * enabled state, trigger amount, and email and SMS choices. newInstance reads the item and its
 * card details from the shared view model. onViewCreated then either uses contact preferences
 * already cached there or fetches them by surrogate ID, and both paths end in populateData, which
 * fills the switches, amount and contact rows. On save, validateUI checks the amount range and
 * alertServiceCall sends the update. A successful response copies the returned per-type flags into
 * the item and writes the list back to the shared view model.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.alerts.AlertType;
import com.valvario.mobile.alerts.impl.creditcardalert_setup.CCAlertSetupMessage;
import com.valvario.mobile.alerts.impl.creditcardalert_setup.CCAlertSetupUpdateService;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefMessage;
import com.valvario.mobile.alerts.services.AlertPreference.AlertPrefService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditAmount;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.native_alerts.alerts_manager.BaseAlertTriggerFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertSettingsItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.CCBankingAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.EmailFragment;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.PhoneNumberFragment;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class CCAlertSetUpFragment extends BaseAlertTriggerFragment {

    /**
     * Inclusive bounds checked by validateUI: 0 fails, while 1 and 999999999 both pass.
     */
    public static final int MIN_AMOUNT = 1;
    public static final int MAX_AMOUNT = 999999999;

    /**
     * Nullable because the binder looks this view up as optional, so a layout without it leaves
     * the field null.
     */
    @Nullable
    @Bind(R.id.alert_amount)
    CompoundEditAmount mAmountField;

    @Bind(R.id.email_switch)
    protected SwitchCompat mEmailSwitch;

    @Bind(R.id.email_value)
    protected TextView mEmailTextView;

    @Bind(R.id.phone_switch)
    protected SwitchCompat mPhoneSwitch;

    @Bind(R.id.phone_value)
    protected TextView mPhoneTextView;

    @Bind(R.id.add_phone)
    protected Button addPhone;

    @Bind(R.id.add_email)
    protected Button addEmail;

    @Bind(R.id.description_text)
    protected TextView descriptionText;

    @Bind(R.id.error_layout)
    protected View errorLayout;

    /**
     * newInstance assigns the shared view model's settingsItems list itself here, and successful
     * saves assign it back there.
     */
    @InstanceState
    protected List<BaseAlertSettingsItem> mAlertItems;

    /**
     * The element of mAlertItems at the position passed to newInstance; its setters therefore
     * change the entry inside the shared list.
     */
    @InstanceState
    protected BaseAlertItem mBaseAlertItem;

    /**
     * Taken from the alert preferences; null or empty means no address is on file, and the add
     * button is shown instead.
     */
    @InstanceState
    protected String emailAddress;

    @InstanceState
    protected String phoneNumber;

    /**
     * This field is not saved as instance state, so onViewCreated re-derives it from
     * mBaseAlertItem when it is null.
     */
    protected CCAlertDetails ccAlertDetails;


    /**
     * settingsItems must already hold a CCBankingAlertItem at itemPosition; otherwise the get or
     * the casts throw.
     */
    public static CCAlertSetUpFragment newInstance(int itemPosition) {
        CCAlertSetUpFragment fragment = new CCAlertSetUpFragment();
        fragment.mAlertItems = AlertDataViewModel.getInstance().settingsItems;
        fragment.mBaseAlertItem = (BaseAlertItem) fragment.mAlertItems.get(itemPosition);
        fragment.ccAlertDetails = ((CCBankingAlertItem) fragment.mBaseAlertItem).getCCAlertSetupDetails();
        fragment.mAlertEnabled = fragment.mBaseAlertItem.isEnabled();

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAmountField != null) {
            // Restricts the amount input to a numeric keyboard.
            mAmountField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (ccAlertDetails == null) {
            ccAlertDetails = ((CCBankingAlertItem) mBaseAlertItem).getCCAlertSetupDetails();
        }

        // Cached preferences skip the network call; otherwise a spinner shows and populateData
        // runs later from GetAlertPrefHandler.handleSuccess.
        if (AlertDataViewModel.getInstance().currentPrefs != null) {
            emailAddress = AlertDataViewModel.getInstance().currentPrefs.getEmail();
            phoneNumber = AlertDataViewModel.getInstance().currentPrefs.getPhoneNumber();
            populateData();
        } else {
            getParentActivity().showLoadingSpinner();
            new AlertPrefService(getActivity()).fetchAlertPrefs(ccAlertDetails.getSurrogateID(), new GetAlertPrefHandler());
        }

    }

    /**
     * A null emailAddress or phoneNumber is treated by handleNotifyByVisibility as empty.
     */
    protected void populateData() {
        handleNotifyByVisibility();

        // LargePayment alerts carry no amount, so the row is hidden; validateUI skips the range
        // check for the same type.
        if (mBaseAlertItem.getAlertType() == AlertType.LargePayment) {
            mAmountField.setVisibility(View.GONE);
        }

        // This only turns the main switch on; a disabled item leaves the switch in whatever state
        // it already had.
        if (mBaseAlertItem.isEnabled()) {
            mSwitch.setChecked(true);
        }

        if (mBaseAlertItem.getAmount() != null && mAmountField != null) {
            mAmountField.setText(mBaseAlertItem.getAmount());
        }

        // The switches follow the item's flags even when handleNotifyByVisibility has hidden them.
        mEmailSwitch.setChecked(mBaseAlertItem.getEmailStatus());
        mPhoneSwitch.setChecked(mBaseAlertItem.getPhoneStatus());
        descriptionText.setText(mBaseAlertItem.getDescriptionResID());
    }

    /**
     * For each contact, a missing value shows the add button and makes the switch INVISIBLE, which
     * keeps its layout space; a present value fills the matching text view.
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
        // The inner layout comes from the item, so each alert type supplies its own.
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

    @OnClick(R.id.add_phone)
    protected void onAddPhoneClicked() {
        replaceFragment(PhoneNumberFragment.newInstance());
    }

    @OnClick(R.id.add_email)
    protected void onAddEmailClicked() {
        replaceFragment(EmailFragment.newInstance());
    }

    @Override
    protected boolean validateUI() {

        boolean result = true;
        // An early true means no amount is required when the field is absent or the alert is
        // LargePayment.
        if (mAmountField == null || mBaseAlertItem.getAlertType() == AlertType.LargePayment) {
            return result;
        }
        long amount = mAmountField.getAmount();
        // For example, 0 fails and 1000000000 fails, while 500 passes.
        if ((amount < MIN_AMOUNT) || (amount > MAX_AMOUNT)) {
            mAmountField.setErrorVisible(true);
            // The error text is prefixed with the alert's title.
            String error = getAlertTitle()+" "+getString(R.string.alert_amount_error);
            mAmountField.setErrorText(error);
            result = false;
        }
        return result;
    }

    private void showErrorBanner(String str, int resID) {
        // The banner is shown only while the UI is active; its retry action repeats the preference
        // fetch from onViewCreated with a fresh handler.
        if (isUiActive()) {
            BannerFactory.createBanner(
                    getParentActivity(),
                    (ViewGroup) errorLayout,
                    str,
                    resID,
                    () -> {
                        getParentActivity().showLoadingSpinner();
                        new AlertPrefService(getActivity()).fetchAlertPrefs(ccAlertDetails.getSurrogateID(), new GetAlertPrefHandler());
                    }).show();
        }
    }

    @Override
    protected void alertServiceCall(boolean enable) {
        // The amount is sent as the string of an integer division by 100, so 12345 becomes "123"
        // and 99 becomes "0".
        new CCAlertSetupUpdateService(getParentActivity()).updatePreferences(
                ccAlertDetails.getSurrogateID(),
                mBaseAlertItem.getAlertType().getAlertServiceIdentifier(),
                enable,
                String.valueOf(mAmountField.getAmount()/100),
                mEmailSwitch.isChecked(),
                mPhoneSwitch.isChecked(),
                ccAlertDetails.getAccountNumber(),
                ccAlertDetails.getMaskedAccountNumber(),
                new ServiceCompletionHandlerImpl(this) {
                    @Override
                    public final void handleSuccess(BaseMessage message) {
                        // The response has an effect only when status equals "OK" ignoring case
                        // and the alerts list is non-empty, and only its first element is used.
                        CCAlertSetupMessage alertSetupMessage = (CCAlertSetupMessage) message;
                        if (alertSetupMessage != null) {
                            if(alertSetupMessage.status.equalsIgnoreCase("OK")){
                                if (alertSetupMessage.alerts != null && alertSetupMessage.alerts.size() > 0) {
                                    Toast.makeText(getContext(), getString(R.string.alert_change_saved), Toast.LENGTH_SHORT).show();
                                    // Enabling copies every field through updateData, publishes
                                    // the list and leaves the screen; disabling updates only the
                                    // enabled flag and stays.
                                    if (enable) {
                                        CCAlertDetails alertDetails = alertSetupMessage.alerts.get(0);
                                        updateData(alertDetails);
                                        AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                                        goBack();
                                    } else {
                                        CCAlertDetails alertDetails = alertSetupMessage.alerts.get(0);
                                        mAlertEnabled = false;
                                        if (mBaseAlertItem.getAlertType().equals(AlertType.CreditLimit)) {
                                            mBaseAlertItem.setEnabled(alertDetails.isCreditLimitAlertEnabled());
                                        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargePurchase)) {
                                            mBaseAlertItem.setEnabled(alertDetails.isLargePurchaseAlertEnabled());
                                        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargePayment)) {
                                            mBaseAlertItem.setEnabled(alertDetails.isLargePaymentAlertEnabled());
                                        }
                                        AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onComplete() {
                        // Runs after the response handling and resets both the spinner and the
                        // save button's loading state.
                        getParentActivity().hideLoadingSpinner();
                        mSaveButton.setLoading(false);
                    }
                });
    }

    /**
     * Picks the getters that match the item's alert type: CreditLimit and LargePurchase copy the
     * enabled flag, SMS, email and amount, LargePayment copies everything except an amount, and
     * any other type leaves the item unchanged.
     */
    private void updateData(CCAlertDetails alertDetails) {
        if (mBaseAlertItem.getAlertType().equals(AlertType.CreditLimit)) {
            mBaseAlertItem.setEnabled(alertDetails.isCreditLimitAlertEnabled());
            mBaseAlertItem.setPhoneStatus(alertDetails.isCreditLimitAlertSMSEnabled());
            mBaseAlertItem.setEmailStatus(alertDetails.isCreditLimitAlertEmailEnabled());
            mBaseAlertItem.setAmount(alertDetails.getCreditLimitAlertAmount());
        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargePurchase)) {
            mBaseAlertItem.setEnabled(alertDetails.isLargePurchaseAlertEnabled());
            mBaseAlertItem.setPhoneStatus(alertDetails.isLargePurchaseAlertSMSEnabled());
            mBaseAlertItem.setEmailStatus(alertDetails.isLargePurchaseAlertEmailEnabled());
            mBaseAlertItem.setAmount(alertDetails.getLargePurchaseAlertAmount());
        } else if (mBaseAlertItem.getAlertType().equals(AlertType.LargePayment)) {
            mBaseAlertItem.setEnabled(alertDetails.isLargePaymentAlertEnabled());
            mBaseAlertItem.setPhoneStatus(alertDetails.isLargePaymentAlertSMSEnabled());
            mBaseAlertItem.setEmailStatus(alertDetails.isLargePaymentAlertEmailEnabled());
        }
    }

    /**
     * Caches the fetched preferences in the shared view model, so later screens take the cached
     * path in onViewCreated.
     */
    public class GetAlertPrefHandler extends AlertServiceCompletionHandlerImpl {

        public GetAlertPrefHandler() {
            super(CCAlertSetUpFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage message) {
            AlertPrefMessage alertPrefMessage = (AlertPrefMessage) message;
            super.handleSuccess(alertPrefMessage);
            getParentActivity().hideLoadingSpinner();
            // With no preferences in the response, the cache and both contact fields keep their
            // earlier values.
            if (alertPrefMessage.prefs != null) {
                AlertDataViewModel.getInstance().currentPrefs = alertPrefMessage.prefs;

                emailAddress = alertPrefMessage.prefs.getEmail();
                phoneNumber = alertPrefMessage.prefs.getPhoneNumber();
            }

            // The card's surrogate ID is stamped onto the cached preferences only when it is
            // non-empty.
            if (AlertDataViewModel.getInstance().currentPrefs != null
                    && ccAlertDetails.getSurrogateID() != null
                    && !ccAlertDetails.getSurrogateID().isEmpty()) {

                AlertDataViewModel.getInstance().currentPrefs.setSurrogateId(ccAlertDetails.getSurrogateID());
            }

            // populateData runs even without preferences, so empty contacts still show their add
            // buttons.
            populateData();

        }

        @Override
        public final void onComplete() {
            super.onComplete();
            getParentActivity().hideLoadingSpinner();
        }

    }

}
