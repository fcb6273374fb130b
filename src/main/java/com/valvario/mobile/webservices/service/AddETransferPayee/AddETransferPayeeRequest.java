/*
 * Turns an ETransferPayee into the placeholder values for an XML request template that adds an
 * e-transfer payee. The constructor pulls the nested Payee out once and rejects a payee without
 * one. getValueMap then maps each ${...} key to a field from the two objects, trimming a leading
 * country digit from 11-digit mobile numbers. getHeaderMap declares the body as text/xml.
 */
package com.valvario.mobile.webservices.service.AddETransferPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class AddETransferPayeeRequest implements RequestData {


    static final String NICKNAME_KEY = "${nickname}";

    /**
     * Source of the name, email, mobile, notification, security question and answer, and language
     * fields.
     */
    private ETransferPayee eTransferPayee;
    /**
     * Nested payee read from eTransferPayee; only its nickname is used, and the constructor
     * guarantees it is non-null.
     */
    private Payee payee;

    //Placeholders filled into the raw xml request template
    static final String FIRST_NAME_KEY = "${firstName}";
    static final String EMAIL_KEY = "${email}";
    static final String MOBILE_NUMBER_KEY = "${mobileNumber}";
    static final String NOTIFICATION_INDICATOR_KEY = "${notificationIndicator}";
    static final String SECURITY_QUESTION_KEY = "${securityQuestion}";
    static final String SECURITY_ANSWER_KEY = "${securityAnswer}";
    static final String SECURITY_CONFIRMATION_ANSWER_KEY = "${securityConfirmationAnswer}";
    static final String LANGUAGE_KEY = "${language}";


    /**
     * A null eTransferPayee fails here with a NullPointerException, before the nested payee check
     * is reached.
     */
    public AddETransferPayeeRequest(ETransferPayee eTransferPayee) {
        this.eTransferPayee = eTransferPayee;

        this.payee = eTransferPayee.getPayee();
        if (this.payee == null)
            //Payee details are missing.
            throw new RuntimeException("eTransfer Payee details instances is required for the service. Use PayeeDetails.setPayee to pass payees.");

    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }


    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> data = new HashMap<String, String>();

        data.put(NICKNAME_KEY, payee.getNickName());
        data.put(FIRST_NAME_KEY, eTransferPayee.getFirstName());
        data.put(EMAIL_KEY, eTransferPayee.getEmail());
            // The mobile number must be non-null. An 11-digit number starting with 1 loses that
            // digit, so "15551234567" becomes "5551234567"; a 10-digit number, or an 11-digit
            // number starting with another digit, is left unchanged.
            String mobileNumber =eTransferPayee.getMobileNumber();
            if(!mobileNumber.isEmpty() && mobileNumber.length() == 11 && mobileNumber.startsWith("1"))
                mobileNumber=mobileNumber.substring(1,mobileNumber.length());

        // The mobile number, notification indicator and language go through
        // StringUtility.escapeFields before being placed in the template.
        data.put(MOBILE_NUMBER_KEY, StringUtility.escapeFields(mobileNumber));
        data.put(NOTIFICATION_INDICATOR_KEY, StringUtility.escapeFields(eTransferPayee.getNotificationIndicator()));
        data.put(SECURITY_QUESTION_KEY, eTransferPayee.getSecurityQuestion());
        data.put(SECURITY_ANSWER_KEY, eTransferPayee.getSecurityAnswer());
        data.put(SECURITY_CONFIRMATION_ANSWER_KEY, eTransferPayee.getSecurityConfirmAnswer());
        data.put(LANGUAGE_KEY, StringUtility.escapeFields(eTransferPayee.getLanguage()));

        return data;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Content-Type","text/xml");

        return data;
    }


}
