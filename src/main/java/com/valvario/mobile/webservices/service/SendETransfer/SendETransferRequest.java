/*
 * Holds the inputs for a send-transfer call and turns them into the placeholder map used to fill
 * the XML body template. The constructor splits the DollarAmount into a cents string and a
 * currency. getValueMap then writes account values, payee values, amount and memo under ${...}
 * keys, escaping the free-text fields with StringUtility.escapeFields while passing nulls through.
 * toString gives a Gson JSON dump of the fields.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class SendETransferRequest implements RequestData {

    static final String FROM_ACCOUNT_ACCOUNT_NUMBER = "${from_account_accountNumber}";
    static final String ACCOUNT_TYPE = "${account_typeName}";
    static final String SHORT_NUMBER = "${account_shortNumber}";
    static final String AMOUNT = "${amount}";
    static final String MEMO = "${memo}";
    static final String TRANSACTION_TYPE = "${transactionType}";
    static final String PAYEE_ID = "${payeeId}";
    static final String CUSTOMER_PAYEE_ID = "${customerPayeeId}";
    static final String PAYEE_FIRST_NAME = "${payee_firstName}";
    static final String ACCOUNT_NUMBER = "${account_accountNumber}";
    static final String PAYEE_EMAIL = "${payee_email}";
    static final String PAYEE_MOBILE_NUMBER = "${payee_mobileNumber}";
    static final String PAYEE_NOTIFICATION_INDICATOR = "${payee_notificationIndicator}";
    static final String PAYEE_SECURITY_QUESTION = "${payee_securityQuestion}";
    static final String PAYEE_SECURITY_ANSWER = "${payee_securityAnswer}";
    static final String PAYEE_SECURITY_CONFIRMATION_ANSWER = "${payee_securityConfirmationAnswer}";
    static final String PAYEE_LANGUAGE = "${payee_language}";
    static final String CURRENCY = "${currency}";


    protected RBCAccount account;
    protected String amount;
    protected String memo;
    protected String transactionType;
    protected ETransferPayee payeeDetail;
    protected String currency;
    protected String notificationIndicator;

    public SendETransferRequest(RBCAccount account, DollarAmount amount, String memo, ETransferPayee payeeDetail,
                                String notificationIndicator) {
        this.account = account;
        // The amount must be non-null; cents and currency are read once here and kept as strings.
        this.amount = amount.getAmountInCents();
        this.memo = memo;
        this.payeeDetail = payeeDetail;
        this.currency = amount.getCurrency();
        this.notificationIndicator = notificationIndicator;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> map = new HashMap<String, String>();

        // With no account, none of the three account placeholders is put in the map.
        if (account != null) {
            // Branch id followed by account number as one string, e.g. branch 01234 and account
            // 5678901 give 012345678901.
            map.put(FROM_ACCOUNT_ACCOUNT_NUMBER, account.getBranchId() + account.getAccountNumber());
            // Of the account values, only the type code is escaped. The other account values are put
            // into the map as returned.
            map.put(ACCOUNT_TYPE, StringUtility.escapeFields(account.getTypeName().getCode()));
            // ${account_shortNumber} gets the secondary type followed by the short number, built
            // by getAccountType.
            map.put(SHORT_NUMBER, getAccountType());
        }

        // Payee fields and the currency are mapped only when a payee is set, so a request without
        // a payee leaves ${currency} unset too; payee getters that return null put null values in,
        // which HashMap accepts.
        if (payeeDetail != null) {
            // Only first name and the three security fields are escaped; email, mobile number,
            // indicator, language and the ids go in as returned.
            map.put(PAYEE_FIRST_NAME, escapeNullable(payeeDetail.getFirstName()));
            map.put(PAYEE_EMAIL, payeeDetail.getEmail());
            map.put(PAYEE_MOBILE_NUMBER, payeeDetail.getMobileNumber());
            map.put(PAYEE_NOTIFICATION_INDICATOR, payeeDetail.getNotificationIndicator());
            map.put(PAYEE_SECURITY_QUESTION, escapeNullable(payeeDetail.getSecurityQuestion()));
            map.put(PAYEE_SECURITY_ANSWER, escapeNullable(payeeDetail.getSecurityAnswer()));
            map.put(PAYEE_SECURITY_CONFIRMATION_ANSWER, escapeNullable(payeeDetail.getSecurityConfirmAnswer()));
            map.put(PAYEE_LANGUAGE, payeeDetail.getLanguage());
            map.put(CURRENCY, currency);
            map.put(PAYEE_ID,payeeDetail.getPayeeId());
            map.put(ACCOUNT_NUMBER,payeeDetail.getAccountNumber());
            map.put(CUSTOMER_PAYEE_ID,payeeDetail.getCustomerPayeeId());
        }

        // Amount and memo are put in every case; amount is the cents string from the constructor,
        // and a null memo stays null.
        map.put(AMOUNT, amount);
        map.put(MEMO, escapeNullable(memo));

        return map;
    }


    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }


    /**
     * Starts from an empty string so each part is appended as text, e.g. secondary type S and
     * short number 1234 give S1234; a null part appears as the text null.
     */
    private String getAccountType() {
        String type = "";
        type = type + account.getSecondaryType();
        type = type + account.getShortNumber();
        return type;
    }

    /**
     * Escapes a value for the XML template, keeping null as null.
     */
    private static String escapeNullable(String value) {
        return value == null ? null : StringUtility.escapeFields(value);
    }
}
