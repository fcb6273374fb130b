/*
 * Request data for a suggestion call, carrying the interface id, session id and search term.
 * getValueMap maps ${...} placeholder keys to those values, toString serializes the object to
 * JSON, and getHeaderMap returns null.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class IRSuggestRequest implements RequestData {

    private String term = "";
    private String sessionid = "";
    private String interfaceid = "";

    static final String TERM = "${term}";
    static final String SESSIONID = "${sessionid}";
    static final String INTERFACEID = "${interfaceid}";

    public IRSuggestRequest(String interfaceId, String sessionId, String term) {
        this.interfaceid = interfaceId;
        this.sessionid = sessionId;
        this.term = term;
    }

    @Override
    public String toString() {

        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {

        // A new HashMap is built on each call, so a caller that adds entries does not change maps
        // returned by later calls.
        Map<String, String> map = new HashMap<>();
        map.put(TERM, term);
        map.put(SESSIONID, sessionid);
        map.put(INTERFACEID, interfaceid);

        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
