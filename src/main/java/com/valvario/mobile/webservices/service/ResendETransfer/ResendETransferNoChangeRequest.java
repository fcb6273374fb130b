/*
 * Builds the value map for a resend that describes both the existing ETransfer and a second one.
 * The existing payee and current reference number fill the ${old...} tokens, and the new payee and
 * new reference number fill the ${new...} tokens. The constructor sets all four fields, and
 * setters may replace them before getValueMap is called. toString renders the whole object, both
 * payees included, as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import java.util.HashMap;
import java.util.Map;

public class ResendETransferNoChangeRequest implements RequestData {
    /**
     * Old-side keys; their token spellings are identical to those in ResendETransferAsIsRequest.
     */
    static final String OLD_REFERENCE_NUMBER = "${oldReferenceNumber}";
    static final String OLD_PAYEE_ACCOUNT_NUMBER = "${oldPayeeAccountNumber}";
    static final String OLD_PAYEE_NICKNAME = "${oldPayeeNickname}";
    static final String OLD_PAYEE_FIRST_NAME = "${oldPayeeFirstName}";
    static final String OLD_PAYEE_EMAIL = "${oldPayeeEmail}";
    static final String OLD_PAYEE_MOBILE = "${oldPayeeMobileNumber}";
    static final String OLD_NOTIFICATION_INDICATOR = "${oldNotificationIndicator}";
    static final String OLD_SECURITY_QUESTION = "${oldSecurityQuestion}";
    static final String OLD_SECURITY_ANSWER = "${oldSecurityAnswer}";
    static final String OLD_SECURITY_CONFIRMATION_ANSWER = "${oldSecurityConfirmationAnswer}";
    static final String OLD_LANGUAGE = "${oldLanguage}";

    /**
     * New-side keys: eight tokens with no security question, answer or confirmation entries, so
     * the new side carries only reference, identity, contact, notification and language values.
     */
    static final String NEW_REFERENCE_NUMBER = "${newReferenceNumber}";
    static final String NEW_PAYEE_ACCOUNT_NUMBER = "${newPayeeAccountNumber}";
    static final String NEW_PAYEE_NICKNAME = "${newPayeeNickname}";
    static final String NEW_PAYEE_FIRST_NAME = "${newPayeeFirstName}";
    static final String NEW_PAYEE_EMAIL = "${newPayeeEmail}";
    static final String NEW_PAYEE_MOBILE_NUMBER = "${newPayeeMobileNumber}";
    static final String NEW_NOTIFICATION_INDICATOR = "${newNotificationIndicator}";
    static final String NEW_LANGUAGE = "${newLanguage}";

    private ETransferPayee currenteTransferPayee;
    private ETransferPayee neweTransferPayee;
    private String currentReferenceNumber;
    private String newReferenceNumber;

    public ResendETransferNoChangeRequest(ETransferPayee currenteTransferPayee, ETransferPayee neweTransferPayee, String currentReferenceNumber, String newReferenceNumber) {
        this.currenteTransferPayee = currenteTransferPayee;
        this.neweTransferPayee = neweTransferPayee;
        this.currentReferenceNumber = currentReferenceNumber;
        this.newReferenceNumber = newReferenceNumber;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Returns a new map of nineteen entries, eleven old and eight new, because every key token
        // is distinct. Both payees must be non-null, since each is dereferenced here and a null in
        // either throws NullPointerException. Null reference numbers or getter results go in as
        // null values.
        Map<String, String> params = new HashMap<>();
        params.put(OLD_REFERENCE_NUMBER, currentReferenceNumber);
        params.put(OLD_PAYEE_ACCOUNT_NUMBER, currenteTransferPayee.getAccountNumber());
        // As in the as-is request, the nickname key and the first-name key both take
        // getFirstName().
        params.put(OLD_PAYEE_NICKNAME, currenteTransferPayee.getFirstName());
        params.put(OLD_PAYEE_FIRST_NAME, currenteTransferPayee.getFirstName());
        params.put(OLD_PAYEE_EMAIL, currenteTransferPayee.getEmail());
        params.put(OLD_PAYEE_MOBILE, currenteTransferPayee.getMobileNumber());
        params.put(OLD_NOTIFICATION_INDICATOR, currenteTransferPayee.getNotificationIndicator());
        params.put(OLD_SECURITY_QUESTION, currenteTransferPayee.getSecurityQuestion());
        params.put(OLD_SECURITY_ANSWER, currenteTransferPayee.getSecurityAnswer());
        params.put(OLD_SECURITY_CONFIRMATION_ANSWER, currenteTransferPayee.getSecurityConfirmAnswer());
        params.put(OLD_LANGUAGE, currenteTransferPayee.getLanguage());

        // Example: with current reference A1 and new reference B2, OLD_REFERENCE_NUMBER maps to A1
        // and NEW_REFERENCE_NUMBER maps to B2; the two never share a key.
        params.put(NEW_REFERENCE_NUMBER, newReferenceNumber);
        params.put(NEW_PAYEE_ACCOUNT_NUMBER, neweTransferPayee.getAccountNumber());
        // The new side repeats that pairing: NEW_PAYEE_NICKNAME and NEW_PAYEE_FIRST_NAME both
        // receive the new payee's first name.
        params.put(NEW_PAYEE_NICKNAME, neweTransferPayee.getFirstName());
        params.put(NEW_PAYEE_FIRST_NAME, neweTransferPayee.getFirstName());
        params.put(NEW_PAYEE_EMAIL, neweTransferPayee.getEmail());
        params.put(NEW_PAYEE_MOBILE_NUMBER, neweTransferPayee.getMobileNumber());
        params.put(NEW_NOTIFICATION_INDICATOR, neweTransferPayee.getNotificationIndicator());
        params.put(NEW_LANGUAGE, neweTransferPayee.getLanguage());
        return params;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }

    /**
     * getters and setters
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

    /**
     * Setters replace a field in place, and the next getValueMap call reads the replaced payee or
     * reference.
     */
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
