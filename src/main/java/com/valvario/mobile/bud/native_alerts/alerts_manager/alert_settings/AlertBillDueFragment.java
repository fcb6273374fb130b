/*
 * Edits the bill payment reminder for one card account taken from the shared AlertDataViewModel
 * list. newInstance picks the item by index, and populateData shows its stored reminder period.
 * The popup menu changes the number of days that will be sent. alertServiceCall sends that period
 * with the on/off flag and the email and phone choices. On an accepted reply, it copies the
 * returned state into the same item object and writes the list back to the view model.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.alerts.impl.creditcardalert_setup.CCAlertSetupMessage;
import com.valvario.mobile.alerts.impl.creditcardalert_setup.CCAlertSetupUpdateService;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.CCBankingAlertItem;
import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;
import com.valvario.mobile.shared.domain.BaseMessage;

@FragmentContentView(viewId = R.layout.fragment_base_alert_trigger)
public class AlertBillDueFragment extends CCAlertSetUpFragment {
    @Bind(R.id.alert_budget)
    protected CompoundEditSpinner selectBillDue;
    @InstanceState
    private String dueInDays;
    /**
     * Fallback period. It covers the seven-day resource, which has no case of its own in
     * populateData.
     */
    private final String DEFAULT_DUE_IN = "7";

    /**
     * alertsIndex indexes settingsItems, and that entry must be a CCBankingAlertItem or the cast
     * throws. mAlertItems is the same list object, so later changes to mBaseAlertItem are already
     * visible in the view model's list.
     */
    public static AlertBillDueFragment newInstance(int alertsIndex) {
        AlertBillDueFragment alertBillDueFragment = new AlertBillDueFragment();
        //init from the view model
        alertBillDueFragment.mAlertItems = AlertDataViewModel.getInstance().settingsItems;
        alertBillDueFragment.mBaseAlertItem = (BaseAlertItem) alertBillDueFragment.mAlertItems.get(alertsIndex);
        alertBillDueFragment.ccAlertDetails = ((CCBankingAlertItem)alertBillDueFragment
                .mBaseAlertItem).getCCAlertSetupDetails();
        // Seeds the switch state from the stored item.
        alertBillDueFragment.mAlertEnabled = alertBillDueFragment.mBaseAlertItem.isEnabled();
        return alertBillDueFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init
        dueInDays = DEFAULT_DUE_IN;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the selector row opens the period menu instead of editing text.
        selectBillDue.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPopupMenu();
            }
        });
    }

    @Override
    protected void populateData() {
        super.populateData();
        selectBillDue.setErrorMessage("Due In");
        // The label comes from the stored item's resource, and the value sent starts as the days
        // that label shows, so saving without the menu keeps the stored setting.
        selectBillDue.setNameAndDescription(getString(mBaseAlertItem.getDueDaysResID()), null);
        // Worked example: a stored three_days resource gives "3". Any resource not listed,
        // including seven days, gives "7".
        switch (mBaseAlertItem.getDueDaysResID()) {
            case R.string.three_days:
                dueInDays = "3";
                break;
            case R.string.five_days:
                dueInDays = "5";
                break;
            case R.string.ten_days:
                dueInDays = "10";
                break;
            default:
                dueInDays = DEFAULT_DUE_IN;
                break;
        }
    }

    private void showPopupMenu() {
        // The menu is anchored to the selector. Choosing an entry sets the label to the entry's
        // title and dueInDays to its days. An id not listed changes the label but leaves dueInDays
        // as it was.
        PopupMenu popup = new PopupMenu(getContext(), selectBillDue);
        popup.getMenuInflater().inflate(R.menu.alert_bill_due_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                selectBillDue.setNameAndDescription((String) item.getTitle(), null);
                switch (item.getItemId()) {
                    case R.id.three_days:
                        dueInDays = "3";
                        break;
                    case R.id.five_days:
                        dueInDays = "5";
                        break;
                    case R.id.seven_days:
                        dueInDays = "7";
                        break;
                    case R.id.ten_days:
                        dueInDays = "10";
                        break;
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }

    @Override
    protected int innerAlertView() {
        return R.layout.alert_trigger_budget;
    }

    @Override
    protected void alertServiceCall(final boolean ableToSave) {
        final CCAlertSetupUpdateService updateService = new CCAlertSetupUpdateService(getParentActivity());
        updateService
                .updatePreferences(ccAlertDetails.getSurrogateID(),
                        mBaseAlertItem.getAlertType().getAlertServiceIdentifier(),
                        ableToSave, dueInDays,
                        mEmailSwitch.isChecked(), mPhoneSwitch.isChecked(),
                        ccAlertDetails.getAccountNumber(), ccAlertDetails.getMaskedAccountNumber(),
                        new ServiceCompletionHandlerImpl(AlertBillDueFragment.this) {
                            @Override
                            public void handleSuccess(BaseMessage result) {
                                // The item is changed only when status equals "OK", ignoring case,
                                // and at least one alert comes back. Any other reply leaves the
                                // item untouched, and the screen is reset only in onComplete.
                                CCAlertSetupMessage ccAlertSetupMessage = (CCAlertSetupMessage) result;
                                if (ccAlertSetupMessage != null) {
                                    if (ccAlertSetupMessage.status.equalsIgnoreCase("OK")) {
                                        if (ccAlertSetupMessage.alerts != null &&
                                                ccAlertSetupMessage.alerts.size() > 0) {
                                            Toast.makeText(getContext(), getString(R.string.alert_change_saved),
                                                    Toast.LENGTH_SHORT).show();
                                            // Save path: enabled, phone, email and due-days values
                                            // come from the first returned alert. They are stored
                                            // in the item, and the list is written back before
                                            // leaving the screen.
                                            if (ableToSave) {
                                                // update with latest set
                                                CCAlertDetails details = ccAlertSetupMessage.alerts.get(0);
                                                mBaseAlertItem.setEnabled(details.isBillPaymentReminderAlertEnabled());
                                                mBaseAlertItem.setPhoneStatus(details.isBillPaymentReminderAlertSMSEnabled());
                                                mBaseAlertItem.setEmailStatus(details.isBillPaymentReminderAlertEmailEnabled());
                                                mBaseAlertItem.setDueDaysResID(details.dueDaysDisplay());
                                                AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                                                goBack(); //done
                                            } else {
                                                // Disable path: clearing mAlertEnabled stops a later
                                                // switch-off from sending a second disable call.
                                                // Only the enabled flag is copied, and the screen
                                                // stays open.
                                                CCAlertDetails details = ccAlertSetupMessage.alerts.get(0);
                                                mAlertEnabled = false;
                                                mBaseAlertItem.setEnabled(details.isBillPaymentReminderAlertEnabled());
                                                AlertDataViewModel.getInstance().settingsItems = mAlertItems;
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Restore the UI to the correct state
                                getParentActivity().hideLoadingSpinner();
                                mSaveButton.setLoading(false);
                            }
                        });
    }
}
