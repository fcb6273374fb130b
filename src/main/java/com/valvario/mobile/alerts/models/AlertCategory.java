/*
 * Maps the category text sent with an alert to a fixed set of constants. get compares the text
 * exactly and case-sensitively with each label in declaration order. It returns NONE for null,
 * empty or unknown text, and Alerts uses the result to choose the wording.
 */
package com.valvario.mobile.alerts.models;

import java.io.Serializable;

public enum AlertCategory implements Serializable {
    NONE(""),
    CreditLimitWarning("Credit Limit Warning"),
    TransactionWarning("Transaction Warning"),
    RBCLargeDeposit("RBC Large Deposit"),
    CreditCardPayment("Credit Card Payment"),
    BudgetSummary("Budget Summary"),
    RBCLowBalanceWarning("RBC Low Balance Warning"),
    SpendingExceedsBud("Spending Exceeds Bud"),
    ChangeInNetWorth("Change In Net Worth"),
    BillPaymentReminde("Bill Payment Reminde"),
    LargePurchase("Large Purchase");


    private final String category;

    public static AlertCategory get(String category) {

        for (AlertCategory item : values()) {
            if (item.getCategory().equals(category))
                return item;
        }

        return NONE;
    }

    AlertCategory(String category) {
        this.category = category;
    }


    public final String getCategory() {
        return category;
    }
}
