/*
 * Request data for a retrieve-answer call. It adds source, id and question to the interface id,
 * session id and request type held by IntelliResponseBaseRequest. getValueMap extends the base map
 * with three more ${...} keys, and toString serializes the object to JSON.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.service.IntelliResponse.ISuggest.IntelliResponseBaseRequest;

import java.util.Map;

public class IntelliResponseRetriveAnswerRequest extends IntelliResponseBaseRequest {

    static final String SOURCE = "${source}";
    static final String ID = "${id}";
    static final String QUESTION = "${question}";

    private int source;
    private String id = "";
    private String question = "";

    public IntelliResponseRetriveAnswerRequest(String interfaceId, String sessionId, String requestType, int source, String id, String question) {
        super(interfaceId, sessionId, requestType);
        this.source = source;
        this.id = id;
        this.question = question;
    }

    @Override
    public String toString() {

        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {

        Map<String, String> map = super.getValueMap();

        // Source is an int and is stringified, so 3 becomes "3"; id and question go in as given
        // and are null if the caller passed null.
        map.put(SOURCE, String.valueOf(source));
        map.put(ID, id);
        map.put(QUESTION, question);

        return map;
    }
}
