/*
 * Builds the value map for resending an ETransfer unchanged. Every entry describes the existing
 * transfer, taken from one payee and the current reference number, under ${old...} token keys.
 * ResendETransferAsIsService constructs this request and posts it; toString renders the object,
 * payee included, as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

import java.util.HashMap;
import java.util.Map;

public class ResendETransferAsIsRequest implements RequestData {
    /**
     * Value-map keys written as literal ${...} tokens; their exact spelling must match whatever
     * reads the map.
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

    private ETransferPayee currenteTransferPayee;
    private String currentReferenceNumber;

    public ResendETransferAsIsRequest(ETransferPayee currenteTransferPayee, String currentReferenceNumber) {
        this.currenteTransferPayee = currenteTransferPayee;
        this.currentReferenceNumber = currentReferenceNumber;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Returns a new map with eleven entries, one per key constant. currenteTransferPayee must
        // be non-null, because each payee value is read through it and a null would throw
        // NullPointerException. Null getter results are stored as null values, which HashMap
        // allows.
        Map<String, String> params = new HashMap<>();
        params.put(OLD_REFERENCE_NUMBER, currentReferenceNumber);
        params.put(OLD_PAYEE_ACCOUNT_NUMBER, currenteTransferPayee.getAccountNumber());
        // Both the nickname key and the first-name key take getFirstName(), so those two tokens
        // carry the same value.
        params.put(OLD_PAYEE_NICKNAME, currenteTransferPayee.getFirstName());
        params.put(OLD_PAYEE_FIRST_NAME, currenteTransferPayee.getFirstName());
        params.put(OLD_PAYEE_EMAIL, currenteTransferPayee.getEmail());
        params.put(OLD_PAYEE_MOBILE, currenteTransferPayee.getMobileNumber());
        params.put(OLD_NOTIFICATION_INDICATOR, currenteTransferPayee.getNotificationIndicator());
        params.put(OLD_SECURITY_QUESTION, currenteTransferPayee.getSecurityQuestion());
        params.put(OLD_SECURITY_ANSWER, currenteTransferPayee.getSecurityAnswer());
        params.put(OLD_SECURITY_CONFIRMATION_ANSWER, currenteTransferPayee.getSecurityConfirmAnswer());
        params.put(OLD_LANGUAGE, currenteTransferPayee.getLanguage());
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

    /**
     * Replacing the payee or the reference after construction changes what the next getValueMap
     * call returns.
     */
    public void setCurrenteTransferPayee(ETransferPayee currenteTransferPayee) {
        this.currenteTransferPayee = currenteTransferPayee;
    }

    public String getCurrentReferenceNumber() {
        return currentReferenceNumber;
    }

    public void setCurrentReferenceNumber(String currentReferenceNumber) {
        this.currentReferenceNumber = currentReferenceNumber;
    }
}
