/*
 * Alert row for a credit-card account. The constructor stores the name, on/off state and card
 * setup details, fixes accountType at 1, then calls configureAlertData to copy the per-type email
 * and SMS flags, the amount or due-days resource and the string and layout resource IDs. Only
 * CreditLimit, LargePurchase, LargePayment and BillPaymentReminder fill these fields; other types
 * keep their defaults.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

import com.valvario.mobile.alerts.AlertType;
import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.bud.R;

public class CCBankingAlertItem extends BaseAlertItem {

    private CCAlertDetails ccAlertSetupDetails;

    public CCBankingAlertItem(String name, boolean isAlertOn, CCAlertDetails alertSetupDetails, AlertType alertType) {
        text = name;
        isEnabled = isAlertOn;
        ccAlertSetupDetails = alertSetupDetails;
        this.alertType = alertType;

        // 1 marks a credit-card item, against 0 for banking.
        accountType = 1;

        // Must come after ccAlertSetupDetails is assigned, because each case reads from it.
        configureAlertData(alertType);

    }

    @Override
    protected void configureAlertData(AlertType alertType) {

        // The first three cases set amount and leave dueDaysResID at 0; BillPaymentReminder does
        // the opposite and leaves amount null.
        switch (alertType) {
            case CreditLimit:
                emailStatus = ccAlertSetupDetails.isCreditLimitAlertEmailEnabled();
                // The phone status comes from the card's SMS flag, so one getter covers both
                // account kinds.
                phoneStatus = ccAlertSetupDetails.isCreditLimitAlertSMSEnabled();
                amount = ccAlertSetupDetails.getCreditLimitAlertAmount();
                titleResID = R.string.credit_limit_title;
                headerDescResID = R.string.credit_limit_header_desc;
                descriptionResID = R.string.credit_limit_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.CreditLimit;
                break;
            case LargePurchase:
                emailStatus = ccAlertSetupDetails.isLargePurchaseAlertEmailEnabled();
                phoneStatus = ccAlertSetupDetails.isLargePurchaseAlertSMSEnabled();
                amount = ccAlertSetupDetails.getLargePurchaseAlertAmount();
                titleResID = R.string.large_purchase_title;
                headerDescResID = R.string.large_purchase_header_desc;
                descriptionResID = R.string.large_purchase_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.LargePurchase;
                break;
            case LargePayment:
                emailStatus = ccAlertSetupDetails.isLargePaymentAlertEmailEnabled();
                phoneStatus = ccAlertSetupDetails.isLargePaymentAlertSMSEnabled();
                amount = ccAlertSetupDetails.getLargePurchaseAlertAmount();
                titleResID = R.string.large_payment_title;
                headerDescResID = R.string.large_payment_header_desc;
                descriptionResID = R.string.large_payment_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.LargePayment;
                break;
            case BillPaymentReminder:
                emailStatus = ccAlertSetupDetails.isBillPaymentReminderAlertEmailEnabled();
                phoneStatus = ccAlertSetupDetails.isBillPaymentReminderAlertSMSEnabled();
                // Stores the details' dueDaysDisplay result as a resource ID for the due-day text.
                dueDaysResID = ccAlertSetupDetails.dueDaysDisplay();
                // The adapter matches row text against this string to give the bill-payment row
                // extra bottom padding.
                titleResID = R.string.bill_payment_title;
                headerDescResID = R.string.bill_payment_reminder_header_desc;
                descriptionResID = R.string.bill_payment_reminder_desc;
                layoutResID = R.layout.alert_trigger_details;
                alertType = AlertType.BillPaymentReminder;
                break;
            // Other alert types leave the fields unset, so the row shows only its name and on/off
            // state.
            default:
                break;
        }
    }

    public CCAlertDetails getCCAlertSetupDetails() {
        return ccAlertSetupDetails;
    }

    public void setCCAlertSetupDetails(CCAlertDetails ccAlertSetupDetails) {
        this.ccAlertSetupDetails = ccAlertSetupDetails;
    }


}
