/*
 * Alert row for a banking account. The constructor stores the name, on/off state and setup
 * details, fixes accountType at 0, then calls configureAlertData to copy the email and phone
 * flags, the threshold amount and the string and layout resource IDs for one alert type out of the
 * details. Only LowBalance, LargeDeposit and LargeWithdrawal fill these fields; any other
 * AlertType leaves them at their defaults of false, null and 0.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

import com.valvario.mobile.alerts.AlertType;
import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.bud.R;

public class BankingAlertItem extends BaseAlertItem {

    private BankingAlertSetUpDetails bankingAlertSetupDetails;

    public BankingAlertItem(String name, boolean isAlertOn, BankingAlertSetUpDetails alertSetupDetails, AlertType alertType) {
        text = name;
        isEnabled = isAlertOn;
        bankingAlertSetupDetails = alertSetupDetails;
        this.alertType = alertType;
        // 0 marks a banking item; the credit-card item uses 1.
        accountType = 0;

        // Must run after bankingAlertSetupDetails is assigned, because every case reads from it.
        configureAlertData(alertType);

    }

    @Override
    protected void configureAlertData(AlertType alertType) {
        // The values are copied once at construction; a later setBankingAlertSetupDetails does not
        // run this again, so the copied flags and amount change only through the base-class
        // setters.
        switch (alertType) {
            case LowBalance:
                emailStatus = bankingAlertSetupDetails.isLowBalanceAlertEmailEnabled();
                phoneStatus = bankingAlertSetupDetails.isLowBalanceAlertPhoneEnabled();
                amount = bankingAlertSetupDetails.getLowBalanceAlertAmount();
                titleResID = R.string.low_balance_title;
                headerDescResID = R.string.low_balance_header_desc;
                descriptionResID = R.string.low_balance_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.LowBalance;
                break;
            case LargeDeposit:
                emailStatus = bankingAlertSetupDetails.isLargeDepositAlertEmailEnable();
                phoneStatus = bankingAlertSetupDetails.isLargeDepositAlertPhoneEnable();
                amount = bankingAlertSetupDetails.getLargeDepositAlertAmount();
                titleResID = R.string.large_deposit_title;
                headerDescResID = R.string.large_deposit_header_desc;
                descriptionResID = R.string.large_deposit_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.LargeDeposit;
                break;
            case LargeWithdrawal:
                emailStatus = bankingAlertSetupDetails.isLargeWithdrawalAlertEmailEnabled();
                phoneStatus = bankingAlertSetupDetails.isLargeWithdrawalAlertPhoneEnabled();
                amount = bankingAlertSetupDetails.getLargeWithdrawalAlertAmount();
                // The adapter compares row text with this same string to pick the withdrawal row's
                // extra bottom padding.
                titleResID = R.string.large_withdraw_title;
                headerDescResID = R.string.large_withdrawal_header_desc;
                descriptionResID = R.string.large_withdrawal_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.LargeWithdrawal;
                break;
            // Unknown types leave every copied field untouched, so the row shows only its name and
            // on/off state.
            default:
                break;
        }
    }

    public BankingAlertSetUpDetails getBankingAlertSetupDetails() {
        return bankingAlertSetupDetails;
    }

    public void setBankingAlertSetupDetails(BankingAlertSetUpDetails bankingAlertSetupDetails) {
        this.bankingAlertSetupDetails = bankingAlertSetupDetails;
    }
}
