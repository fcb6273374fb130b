package com.valvario.mobile.webservices.service.AuthenticateEMTRecipient;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the reference number and security answer for the authenticate recipient template.
 */
public class AuthenticateEMTRecipientRequest implements RequestData {

    static final String REF_ID = "${referenceNumber}";
    static final String SEC_ANSWER = "${securityAnswer}";

    /**
     * This default is always overwritten by the constructor.
     */
    private String refID = "CAVUnyht";
    private String securityAnswer = "";

    public AuthenticateEMTRecipientRequest(String refId, String secAnswer){
        securityAnswer = secAnswer;
        refID = refId;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String,String> getValueMap(){
        Map<String,String> data = new HashMap<>();
        // Both values are sent unescaped.
        data.put(REF_ID,refID);
        data.put(SEC_ANSWER,securityAnswer);

        return data;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No extra headers for this request.
        return null;
    }

}
