/*
 * Maps each alert subscription to the identifier string the alert service uses for it.
 */
package com.valvario.mobile.alerts;

/**
 * Alert subscriptions; the identifier is the prefix of the alert's property names on the server,
 * e.g. "Balance_Alert" for Balance_Alert_Alert_Inbox.
 */
public enum AlertType {
    LowBalance("Balance_Alert"),
    LargeDeposit("Deposit_Alert"),
    LargeWithdrawal("Withdraw_Purchase_Alert"),
    CreditLimit("Credit_Limit"),
    LargePurchase("Large_Purchase"),
    LargePayment("Large_Payment"),
    BillPaymentReminder("Bill_Payment_Reminder");

    /**
     * Fixed per constant and read through getAlertServiceIdentifier. The constant's name is not
     * the identifier; for example, LargeWithdrawal maps to Withdraw_Purchase_Alert.
     */
    private final String alertServiceIdentifier;

    AlertType(String alertServiceIdentifier) {
        this.alertServiceIdentifier = alertServiceIdentifier;
    }

    public String getAlertServiceIdentifier() {
        return alertServiceIdentifier;
    }
}
