/*
 * Holds the subscriber id and short code as template substitutions, plus an auth token kept
 * outside both maps.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.double_optin;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the double opt-in template; authToken goes into the Authorization header.
 */
public class DoubleOptInRequest implements RequestData {

    // Keys must match the placeholders used in the body template
    public static String subscriberIdKey = "${subscriberId}";
    /**
     * These placeholders are lower camel case, unlike the other requests, and must match the
     * template's spelling exactly.
     */
    public static String shortCodeKey = "${shortCode}";

    /**
     * Public and left out of getValueMap, so it is never substituted into the body. The header map
     * returned below is null as well.
     */
    public String authToken;
    private String subscriberId;
    private String shortCode;

    public DoubleOptInRequest(String authToken, String subscriberId, String shortCode) {
        this.authToken = authToken;
        this.subscriberId = subscriberId;
        this.shortCode = shortCode;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on each call with both keys present, even when a value is null.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(subscriberIdKey, subscriberId);
        valueMap.put(shortCodeKey, shortCode);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
