/*
 * Shared request data for IntelliResponse calls, holding an interface id, a session id and a
 * request type string. getValueMap returns a fresh map from ${...} placeholder keys to those
 * values, which IntelliResponseRetriveAnswerRequest extends with its own entries. toString
 * serializes the object with GsonStatic.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class IntelliResponseBaseRequest implements RequestData {

    private String requestType = "";
    private String sessionid = "";
    private String interfaceid = "";

    static final String REQUEST_TYPE = "${requesttype}";
    static final String SESSIONID = "${sessionid}";
    static final String INTERFACEID = "${interfaceid}";

    public IntelliResponseBaseRequest(String interfaceId, String sessionId, String requestType) {
        this.interfaceid = interfaceId;
        this.sessionid = sessionId;
        this.requestType = requestType;
    }

    @Override
    public String toString() {

        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {

        // A new map is built on each call, which lets the subclass add its three entries without
        // touching shared state.
        Map<String, String> map = new HashMap<>();
        map.put(REQUEST_TYPE, requestType);
        map.put(SESSIONID, sessionid);
        map.put(INTERFACEID, interfaceid);

        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
