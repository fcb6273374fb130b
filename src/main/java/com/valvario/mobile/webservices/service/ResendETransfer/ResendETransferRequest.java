/*
 * Holds the old and new payee plus the old and new reference numbers for a resend that may change
 * the security question. getValueMap turns them into pairs keyed by the ${...} token constants.
 * ResendETransferService posts this request with its change-question body template. Old-payee
 * values are copied as they are, while null new security fields become empty strings. No headers
 * are supplied, and toString renders the instance fields as JSON.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import java.util.HashMap;
import java.util.Map;

public class ResendETransferRequest implements RequestData {

    /**
     * Nothing is null-checked at construction, but getValueMap dereferences both payees, so a null
     * payee throws NullPointerException only when the map is built.
     */
    private ETransferPayee currenteTransferPayee;
    private ETransferPayee neweTransferPayee;

    private String currentReferenceNumber;
    private String newReferenceNumber;

    /**
     * Each key is a literal ${name} token, and old and new values have separate keys so both
     * versions of a field can appear in one body.
     */
    final static String OLD_REFERENCE_NUMBER = "${oldReferenceNumber}";

    final static String OLD_PAYEE_ACCOUNT_NUMBER = "${oldPayeeAccountNumber}";
    final static String OLD_PAYEE_NICKNAME = "${oldPayeeNickname}";
    final static String OLD_PAYEE_FIRST_NAME = "${oldPayeeFirstName}";
    final static String OLD_PAYEE_EMAIL = "${oldPayeeEmail}";
    final static String OLD_PAYEE_MOBILE = "${oldPayeeMobileNumber}";
    final static String OLD_NOTIFICATION_INDICATOR = "${oldNotificationIndicator}";
    final static String OLD_SECURITY_QUESTION = "${oldSecurityQuestion}";
    final static String OLD_SECURITY_ANSWER = "${oldSecurityAnswer}";
    final static String OLD_SECURITY_CONFIRMATION_ANSWER = "${oldSecurityConfirmationAnswer}";
    final static String OLD_LANGUAGE = "${oldLanguage}";

    final static String NEW_REFERENCE_NUMBER = "${newReferenceNumber}";

    final static String NEW_PAYEE_ACCOUNT_NUMBER = "${newPayeeAccountNumber}";
    final static String NEW_PAYEE_NICKNAME = "${newPayeeNickname}";
    final static String NEW_PAYEE_FIRST_NAME = "${newPayeeFirstName}";
    final static String NEW_PAYEE_EMAIL = "${newPayeeEmail}";
    final static String NEW_PAYEE_MOBILE_NUMBER = "${newPayeeMobileNumber}";
    final static String NEW_NOTIFICATION_INDICATOR = "${newNotificationIndicator}";
    final static String NEW_SECURITY_QUESTION = "${newSecurityQuestion}";
    final static String NEW_SECURITY_ANSWER = "${newSecurityAnswer}";
    final static String NEW_SECURITY_CONFIRMATION_ANSWER = "${newSecurityConfirmationAnswer}";
    final static String NEW_LANGUAGE = "${newLanguage}";

    public ResendETransferRequest(ETransferPayee oldPayee,
                                  ETransferPayee newPayee,
                                  String oldRefferenceNumber,
                                  String newRefferenceNumber) {

        currenteTransferPayee = oldPayee;
        neweTransferPayee = newPayee;

        currentReferenceNumber = oldRefferenceNumber;
        newReferenceNumber = newRefferenceNumber;
    }

    /**
     * Returns null rather than an empty map; this request adds no headers of its own.
     */
    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A fresh map is built on every call, so values changed through the setters after
        // construction are picked up. For example, an old payee with email a@x and a new one with
        // b@x give ${oldPayeeEmail} → a@x and ${newPayeeEmail} → b@x.
        Map<String, String> map = new HashMap<>();

        map.put(OLD_REFERENCE_NUMBER, currentReferenceNumber);

        map.put(OLD_PAYEE_ACCOUNT_NUMBER, currenteTransferPayee.getAccountNumber());
        map.put(OLD_PAYEE_NICKNAME, currenteTransferPayee.getFirstName());
        map.put(OLD_PAYEE_FIRST_NAME, currenteTransferPayee.getFirstName());
        map.put(OLD_PAYEE_EMAIL, currenteTransferPayee.getEmail());
        map.put(OLD_PAYEE_MOBILE, currenteTransferPayee.getMobileNumber());
        map.put(OLD_NOTIFICATION_INDICATOR, currenteTransferPayee.getNotificationIndicator());
        map.put(OLD_SECURITY_QUESTION, currenteTransferPayee.getSecurityQuestion());
        map.put(OLD_SECURITY_ANSWER, currenteTransferPayee.getSecurityAnswer());
        map.put(OLD_SECURITY_CONFIRMATION_ANSWER, currenteTransferPayee.getSecurityConfirmAnswer());
        // Old-payee values go in as returned, nulls included, since HashMap accepts null values.
        map.put(OLD_LANGUAGE, currenteTransferPayee.getLanguage());

        map.put(NEW_REFERENCE_NUMBER, newReferenceNumber);

        map.put(NEW_PAYEE_ACCOUNT_NUMBER, neweTransferPayee.getAccountNumber());
        map.put(NEW_PAYEE_NICKNAME, neweTransferPayee.getFirstName());
        map.put(NEW_PAYEE_FIRST_NAME, neweTransferPayee.getFirstName());
        map.put(NEW_PAYEE_EMAIL, neweTransferPayee.getEmail());
        map.put(NEW_PAYEE_MOBILE_NUMBER, neweTransferPayee.getMobileNumber());
        map.put(NEW_NOTIFICATION_INDICATOR, neweTransferPayee.getNotificationIndicator());

        // Only the three new security fields are defaulted: a new payee with no question maps
        // ${newSecurityQuestion} to "" rather than null, while every other entry may still hold
        // null.
        if (neweTransferPayee.getSecurityQuestion() != null) {
            map.put(NEW_SECURITY_QUESTION, neweTransferPayee.getSecurityQuestion());
        } else {
            map.put(NEW_SECURITY_QUESTION, "");
        }

        if (neweTransferPayee.getSecurityAnswer() != null) {
            map.put(NEW_SECURITY_ANSWER, neweTransferPayee.getSecurityAnswer());
        } else {
            map.put(NEW_SECURITY_ANSWER, "");
        }

        if (neweTransferPayee.getSecurityConfirmAnswer() != null) {
            map.put(NEW_SECURITY_CONFIRMATION_ANSWER, neweTransferPayee.getSecurityConfirmAnswer());
        } else {
            map.put(NEW_SECURITY_CONFIRMATION_ANSWER, "");
        }

        map.put(NEW_LANGUAGE, neweTransferPayee.getLanguage());

        return map;
    }

    /**
     * Gson skips static fields by default, so only the two payees and the two reference numbers
     * are serialized.
     */
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    /**
     * The setters replace values that getValueMap reads on its next call.
     */
    public ETransferPayee getCurrenteTransferPayee() {
        return currenteTransferPayee;
    }

    public void setCurrenteTransferPayee(ETransferPayee currenteTransferPayee) {
        this.currenteTransferPayee = currenteTransferPayee;
    }

    public ETransferPayee getNeweTransferPayee() {
        return neweTransferPayee;
    }

    public void setNeweTransferPayee(ETransferPayee neweTransferPayee) {
        this.neweTransferPayee = neweTransferPayee;
    }

    public String getCurrentReferenceNumber() {
        return currentReferenceNumber;
    }

    public void setCurrentReferenceNumber(String currentReferenceNumber) {
        this.currentReferenceNumber = currentReferenceNumber;
    }

    public String getNewReferenceNumber() {
        return newReferenceNumber;
    }

    public void setNewReferenceNumber(String newReferenceNumber) {
        this.newReferenceNumber = newReferenceNumber;
    }
}
