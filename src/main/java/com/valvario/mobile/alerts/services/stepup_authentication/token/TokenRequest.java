/*
 * Supplies the client id and secret as a new two-entry placeholder map for the token body, and
 * adds no headers.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.token;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the step-up token template: the client credentials of the alerts application.
 */
public class TokenRequest implements RequestData {

    // Keys must match the placeholders used in the body template
    public static String clientIdKey = "${clientId}";
    public static String clientSecretKey = "${clientSecret}";

    private String clientId;
    private String clientSecret;

    public TokenRequest(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Built anew on each call, so a caller can change the returned map without affecting later
        // calls.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(clientIdKey, clientId);
        valueMap.put(clientSecretKey, clientSecret);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map, so callers of getHeaderMap must allow for null.
        return null;
    }
}
