package com.valvario.mobile.bud.account.picker;

/**
 * Account picker formatter
 */
public interface IAccountFormatter {
    /**
     *
     * @param accountNumber
     *            Account number to format
     * @return Formatted account number for display
     */
    public String formatAccountNumber(String accountNumber);
}
