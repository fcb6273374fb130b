package com.valvario.mobile.bud.account;

import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

/**
 * Utility methods to format and present banking account information.
 */
public class AccountUtils {

    /**
     * Both fields are public and mutable, so any caller can change the separator used by every
     * formatter.
     */
    public static String currencyCode = "cad";
    public static String separator = "\u2013";

    /**
     * Provides a default value in case a given string is null.
     * @param defaultValue Default value to be used if checkValue is null.
     * @param checkValue Value to check against null.
     * @return A string representation of either the defaultValue, or the checkValue if it has value.
     */
    public static String valueOrDefault(String defaultValue, String checkValue) {
        return checkValue != null ? checkValue : defaultValue;
    }

    /**
     * Provides a nicely formatted account number with branch id included.
     * @param account RBCAccount object that wraps an account's info.
     * @return Formatted account number.
     */
    public static String formatAccountNumber(RBCAccount account, AccountType type) {

        String accountNumber = account.getAccountNumber();
        String branch = account.getBranchId();
        String formattedValue = null;

        // With a branch the separator sits between branch and number, so the offsets below count
        // the branch digits too.
        if (branch != null) {
            accountNumber = branch + separator + accountNumber;
        }

        // Types without a case are returned unchanged apart from the branch prefix.
        switch (type) {
            case CreditAccount:
                // A separator goes in at index 4 and then after every 4 more characters; each step
                // is 5 because the inserted separator shifts later text by one. For example,
                // "1234567890123456" becomes "1234–5678–9012–3456".
                formattedValue = insertSeparators(accountNumber, 4, 5);
                break;
            case LoanAccount:
            case MortgageAccount:
                formattedValue = insertSeparators(accountNumber, 14, 15);
                break;
            case HomelineAccount:
                formattedValue = insertSeparators(accountNumber, 13, 14);
                break;
            default:
                formattedValue = accountNumber;
                break;

        }

        return formattedValue;
    }

    /**
     * Provides a nicely formatted account number with branch id included.
     * @param payee Payee object that wraps an account's info.
     * @return Formatted account number.
     */
    public static String formatPayeeAccountNumber(Payee payee, AccountType type) {

        String accountNumber = payee.getAccountNumber();
        String branch = payee.getBranch();
        String formattedValue = null;

        if (branch != null) {
            accountNumber = branch + separator + accountNumber;
        }

        switch (type) {
            case CreditAccount:
                formattedValue = insertSeparators(accountNumber, 4, 5);
                break;
            case LoanAccount:
            case MortgageAccount:
                formattedValue = insertSeparators(accountNumber, 14, 15);
                break;
            case HomelineAccount:
                formattedValue = insertSeparators(accountNumber, 13, 14);
                break;

            default:
                formattedValue = accountNumber;
                break;

        }

        return formattedValue;
    }

    /**
     * Loop bounds use the original length, so insertions do not extend the range. An index past
     * the end of the built string would throw. A start index at or beyond the length returns the
     * input as is.
     */
    private static String insertSeparators(String accountNumber, int startIndex, int increments) {

        StringBuilder accountNumberBuilder = new StringBuilder(accountNumber);
        String accountNumberTempString = accountNumber;
        for(int i = startIndex; i < accountNumber.length(); i += increments) {

            accountNumberBuilder = accountNumberBuilder.insert(i, separator);
            accountNumberTempString = accountNumberBuilder.toString();

        }

        return accountNumberTempString;
    }
}
