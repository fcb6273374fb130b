/*
 * Supplies the reference number and security answer that fill the XML template used to
 * authenticate an e-transfer recipient. Both values are escaped before substitution, and no extra
 * headers are given.
 */
package com.valvario.mobile.webservices.service.AuthenticateEMTRecipient;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class AuthenticateEMTRecipientRequest implements RequestData {

    static final String REF_ID = "${referenceNumber}";
    static final String SEC_ANSWER = "${securityAnswer}";

    /**
     * These defaults never reach a request. The only constructor overwrites both fields with its
     * arguments, so a null argument leaves the field null.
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
        // Both values are escaped before substitution, as in the decline request.
        data.put(REF_ID,StringUtility.escapeFields(refID));
        data.put(SEC_ANSWER,StringUtility.escapeFields(securityAnswer));

        return data;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No extra headers are given here. The service states its content type through
        // getContentType.
        return null;
    }

}
