/*
 * Carries the single value that DidsSessionService posts for a session request. The pipeline reads
 * it as a value map keyed by a token string, with no headers, and toString renders it as JSON
 * through GsonStatic.
 */
package com.valvario.mobile.webservices.service.DIDSSessionService;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class DIDSSessionRequest implements RequestData {

    /**
     * Token string that serves as the map key for the escaped lob value.
     */
    static final String LOB = "${lob}";

    private String lob;

    public DIDSSessionRequest(String lob) {
        this.lob = lob;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> map = new HashMap<>();

        // A null lob leaves the returned map empty, so the token key is absent rather than mapped
        // to null.
        if (lob != null) {
            map.put(LOB, StringUtility.escapeFields(lob));
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Adds no headers; the result is null, not an empty map.
        return null;
    }
}
