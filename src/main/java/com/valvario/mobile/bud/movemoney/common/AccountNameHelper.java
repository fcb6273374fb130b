package com.valvario.mobile.bud.movemoney.common;

import android.content.Context;
import android.text.TextUtils;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.movemoney.upcoming_history.UpcomingKeysMappingHelper;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.models.postdated.UpcomingAccount;

public class AccountNameHelper {

    /**
     * Helper method to display payee name
     * @param payee
     * @return payee's nick name if not empty else name
     */
    public static String getPayeeLabel(Payee payee){

        // Returns null when payee is null, and the label never has an account suffix.
        return buildPayeeLabel(null, payee, false, false);
    }

    /**
     * Helper method to display payee name
     * @param payee
     * @return payee's nick name if not empty else name
     */
    public static String getPayeeLabel(Payee payee, boolean showLastFourOfAccount){

        return buildPayeeLabel(null, payee, false, showLastFourOfAccount);
    }

    /**
     * Helper method to display meaningful payee name for users with accessibility enabled
     *
     * @param context a UI context (e.g. an activity)
     * @param payee payee holding the information
     * @return payee's nick name if not empty else name, plus "account" keyword
     */
    public static String getPayeeAccessibleLabel(Context context, Payee payee) {
        // Context must be non-null here because the accessibility text is read from resources.
        return buildPayeeLabel(context, payee, true, false);
    }

    /**
     * Helper function to construct the payee label.
     * @param context Android context for string resource
     * @param payee payee holding the information
     * @param accessibility whether accessibility stuff needs to be added
     * @param showLastFourOfAccount Whether last 4 digits of account number should be shown.
     * @return Payee's nick name if not empty else name.
     */
    private static String buildPayeeLabel(Context context, Payee payee, boolean accessibility, boolean showLastFourOfAccount) {

        String label = null;

        if (payee != null) {
            String accountNumber = null;
            if (showLastFourOfAccount) {
                // With showLastFourOfAccount set, the account number must be non-null. For
                // example, "123456789" becomes "6789", and a number of four characters or fewer is
                // used whole.
                accountNumber = payee.getAccountNumber();
                if (accountNumber.length() > 4) {
                    accountNumber = accountNumber.substring(accountNumber.length() - 4);
                } else {
                    accountNumber = payee.getAccountNumber();
                }
                if (accessibility) {
                    // Putting spaces between the characters makes a screen reader read the digits
                    // one by one instead of as a single number.
                    accountNumber = CurrencyFormat.spaceOutCharacters(accountNumber);
                }
            }
            // An empty nickname counts as missing here, unlike getAccountLabel, which only falls
            // back to the name when the nickname is null.
            if (!TextUtils.isEmpty(payee.getNickName())) {
                label = payee.getNickName() + (accessibility ? context.getString(R.string.account_accessibility) : "") + (showLastFourOfAccount ? " (" + accountNumber + ")" : "");
            } else {
                label = payee.getName() + (accessibility ? context.getString(R.string.account_accessibility) : "") + (showLastFourOfAccount ? " (" + accountNumber + ")" : "");
            }
        }
        return label;
    }



    public static String getAccountLabel(RBCAccount account) {
        // A null context is fine only because accessibility is false, so no string resource is
        // read.
        return getAccountLabel(null, account, false);
    }

    public static String getAccountLabel(Context context, RBCAccount account, boolean accessibility) {

        // The account number must be non-null. The label always ends with the last four characters
        // in parentheses, for example "Chequing (6789)".
        String accountNumber = account.getAccountNumber();

        if (account.getAccountNumber().length() > 4) {
            accountNumber = accountNumber.substring(accountNumber.length() - 4);
        } else {
            accountNumber = account.getAccountNumber();
        }

        if (accessibility) {
            accountNumber = CurrencyFormat.spaceOutCharacters(accountNumber);
        }

        // An empty, non-null nickname is kept as it is, so the label would start with just " (".
        if (account.getNickName() != null) {
            return account.getNickName() + (accessibility ? context.getString(R.string.account_accessibility) : "") + " (" + accountNumber + ")";
        } else {
            return account.getName() + (accessibility ? context.getString(R.string.account_accessibility) : "") + " (" + accountNumber + ")";
        }
    }

    public static String getLastFourDigits(String accountNumber) {

        return accountNumber.length() > 4 ? accountNumber.substring(accountNumber.length() - 4) : accountNumber;
    }

    public static String formatAccountNumber(String accountNumber, Context context){

        if (accountNumber == null){
            accountNumber = context.getString(R.string.not_applicable);
        }
        else{
            if (accountNumber.length() > 5) {
                // Inserts a dash after the fifth character, for example "123456789" becomes
                // "12345-6789"; numbers of five or fewer characters are returned unchanged.
                accountNumber = accountNumber.substring(0, 5) + "-" + accountNumber.substring(5);
            }
        }

        return accountNumber;
    }

    public static String getUpcomingAccountLabel(UpcomingAccount account, Context context) {

        // With no usable nickname, the label falls back to the text mapped from the account type
        // code.
        if (account.getNickname() != null && account.getNickname().length() > 0) {
            return account.getNickname() + " (" + getLastFourDigits(account.getNumber()) + ")";
        } else {
            return getAccountTypeLabel(account.getType(), context) + " (" + getLastFourDigits(account.getNumber()) + ")";
        }
    }

    public static String getAccountTypeLabel(String accountCode, Context context) {

        UpcomingKeysMappingHelper upcomingKeysMappingHelper = new UpcomingKeysMappingHelper(context);
        return upcomingKeysMappingHelper.getAccountKey(accountCode);
    }
}
