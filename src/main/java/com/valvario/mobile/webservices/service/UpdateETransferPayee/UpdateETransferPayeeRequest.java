/*
 * Builds the values that fill an XML body for editing an e-transfer payee. Each "${...}" key is
 * paired with an escaped field taken from either the old or the new payee. The constructor pulls
 * the Payee out of each ETransferPayee and keeps all four objects. From the Payee objects,
 * getValueMap reads the account number, short number and nickname. From the details objects it
 * reads contact, notification, language and security data. A text/xml Content-Type header and a
 * Gson-based toString complete the RequestData contract.
 */
package com.valvario.mobile.webservices.service.UpdateETransferPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class UpdateETransferPayeeRequest implements RequestData {
    /**
     * Keys for the payee's current values. Each string is used only as a map key in getValueMap,
     * so it must match, character for character, the token it is meant to replace wherever the map
     * is applied.
     */
    static final String OLD_ACCOUNT_NUMBER_KEY = "${oldAccountNumber}";
    static final String OLD_SHORT_NUMBER_KEY = "${oldShortNumber}";
    static final String OLD_NICKNAME_KEY = "${oldNickname}";
    static final String OLD_FIRST_NAME_KEY = "${oldFirstName}";
    static final String OLD_MOBILE_NUMBER_KEY = "${oldMobileNumber}";
    static final String OLD_EMAIL_KEY = "${oldEmail}";
    static final String OLD_NOTIFICATION_INDICATOR_KEY = "${oldNotificationIndicator}";
    static final String OLD_SECURITY_QUESTION_KEY = "${oldSecurityQuestion}";
    static final String OLD_SECURITY_ANSWER_KEY = "${oldSecurityAnswer}";
    static final String OLD_SECURITY_CONFIRMATION_ANSWER_KEY = "${oldSecurityConfirmationAnswer}";
    static final String OLD_LANGUAGE_KEY = "${oldLanguage}";

    /**
     * Keys for the edited values. There is no new account number or short number key, so the payee
     * being edited is identified only through the old values.
     */
    static final String NEW_NICKNAME_KEY = "${newNickname}";
    static final String NEW_FIRST_NAME_KEY = "${newFirstName}";
    static final String NEW_EMAIL_KEY = "${newEmail}";
    static final String NEW_MOBILE_NUMBER_KEY = "${newMobileNumber}";
    static final String NEW_NOTIFICATION_INDICATOR_KEY = "${newNotificationIndicator}";
    static final String NEW_LANGUAGE_KEY = "${newLanguage}";
    static final String NEW_SECURITY_QUESTION_KEY = "${newSecurityQuestion}";
    static final String NEW_SECURITY_ANSWER_KEY = "${newSecurityAnswer}";
    static final String NEW_SECURITY_CONFIRMATION_ANSWER_KEY = "${newSecurityConfirmationAnswer}";

    /**
     * The details objects hold contact, notification, language and security fields. The Payee
     * objects, taken from them at construction, hold the identifiers and nickname.
     */
    private ETransferPayee oldPayeeDetails;
    private ETransferPayee newPayeeDetails;
    private Payee oldPayee;
    private Payee newPayee;

    public UpdateETransferPayeeRequest(ETransferPayee oldPayeeDetails, ETransferPayee newPayeeDetails) {
        this.oldPayeeDetails = oldPayeeDetails;
        this.newPayeeDetails = newPayeeDetails;
        // The Payee objects are extracted once here, so getValueMap can use them without checking
        // for null again. If either details argument is itself null, the getPayee call throws a
        // NullPointerException before the explicit check runs.
        this.oldPayee = oldPayeeDetails.getPayee();
        this.newPayee = newPayeeDetails.getPayee();
        // Failing here, in the constructor, keeps a missing Payee from surfacing later as a
        // NullPointerException partway through building the value map.
        if (oldPayee == null || newPayee == null) {
            throw new RuntimeException("Both old and new payee instances are required for the service. " +
                    "Use PayeeDetails.setPayee to pass payees.");
        }
    }

    /**
     * Returns a string representation of this request
     *
     * @return json string representing this request.
     */
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Every key is always put, even when its source value is null. Each value first passes
        // through StringUtility.escapeFields. A new map is built on each call, so nothing is
        // cached between calls.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(OLD_ACCOUNT_NUMBER_KEY, StringUtility.escapeFields(oldPayee.getAccountNumber()));
        valueMap.put(OLD_SHORT_NUMBER_KEY, StringUtility.escapeFields(oldPayee.getCustomerPayeeId()));
        valueMap.put(OLD_NICKNAME_KEY, StringUtility.escapeFields(oldPayee.getNickName()));
        valueMap.put(OLD_FIRST_NAME_KEY, StringUtility.escapeFields(oldPayeeDetails.getFirstName()));
        valueMap.put(OLD_EMAIL_KEY, StringUtility.escapeFields(oldPayeeDetails.getEmail()));
        valueMap.put(OLD_MOBILE_NUMBER_KEY, StringUtility.escapeFields(oldPayeeDetails.getMobileNumber()));
        valueMap.put(OLD_NOTIFICATION_INDICATOR_KEY, StringUtility.escapeFields(oldPayeeDetails.getNotificationIndicator()));
        valueMap.put(OLD_SECURITY_QUESTION_KEY, StringUtility.escapeFields(oldPayeeDetails.getSecurityQuestion()));
        valueMap.put(OLD_SECURITY_ANSWER_KEY, StringUtility.escapeFields(oldPayeeDetails.getSecurityAnswer()));
        valueMap.put(OLD_SECURITY_CONFIRMATION_ANSWER_KEY, StringUtility.escapeFields(oldPayeeDetails.getSecurityAnswer()));
        valueMap.put(OLD_LANGUAGE_KEY, StringUtility.escapeFields(oldPayeeDetails.getLanguage()));


        // Among the new values, only the nickname comes from the Payee. The first name, email,
        // mobile number, notification indicator, language and security fields all come from
        // newPayeeDetails.
        valueMap.put(NEW_NICKNAME_KEY, StringUtility.escapeFields(newPayee.getNickName()));
        valueMap.put(NEW_FIRST_NAME_KEY, StringUtility.escapeFields(newPayeeDetails.getFirstName()));
        valueMap.put(NEW_EMAIL_KEY, StringUtility.escapeFields(newPayeeDetails.getEmail()));
        // Strip a leading country code "1" from an 11-digit number
        String newMobileNumber = newPayeeDetails.getMobileNumber();
        // A null new mobile number is passed on as it is. For example, "14165550123" becomes
        // "4165550123", while a 10-digit number is left unchanged.
        if(newMobileNumber != null && !newMobileNumber.equals("") && newMobileNumber.length() == 11 && newMobileNumber.startsWith("1"))
            newMobileNumber = newMobileNumber.substring(1, newMobileNumber.length());
        // The possibly shortened number is escaped and stored under the new mobile key. The old
        // mobile number is sent exactly as stored.
        valueMap.put(NEW_MOBILE_NUMBER_KEY, StringUtility.escapeFields(newMobileNumber));
        valueMap.put(NEW_NOTIFICATION_INDICATOR_KEY, StringUtility.escapeFields(newPayeeDetails.getNotificationIndicator()));
        valueMap.put(NEW_LANGUAGE_KEY, StringUtility.escapeFields(newPayeeDetails.getLanguage()));

        String securityQuestion = newPayeeDetails.getSecurityQuestion();
        String securityAnswer = newPayeeDetails.getSecurityAnswer();
        String securityConfirmAnswer = newPayeeDetails.getSecurityConfirmAnswer();
        // The security fields are all-or-nothing. If any one of the three is null, all three are
        // sent as empty strings. For example, question "Pet?", answer "rex" and confirmation null
        // become "", "" and "".
        if (securityQuestion == null || securityAnswer == null || securityConfirmAnswer == null) {
            securityQuestion = "";
            securityAnswer = "";
            securityConfirmAnswer = "";
        }

        valueMap.put(NEW_SECURITY_QUESTION_KEY, StringUtility.escapeFields(securityQuestion));
        valueMap.put(NEW_SECURITY_ANSWER_KEY, StringUtility.escapeFields(securityAnswer));
        valueMap.put(NEW_SECURITY_CONFIRMATION_ANSWER_KEY, StringUtility.escapeFields(securityConfirmAnswer));
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // A fresh map is returned on each call, so a caller that adds headers does not affect
        // later requests.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "text/xml");
        return headerMap;
    }
}
