/*
 * Carries a member id into the subscriber status request body. getValueMap returns a new
 * single-entry map keyed by the template placeholder, and getHeaderMap returns null.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the subscriber status template; authToken goes into the Authorization header.
 */
public class SubscriberStatusRequest implements RequestData {

    // Key must match the placeholder used in the body template
    public static String memberIdKey = "${memberId}";

    /**
     * Public, and not copied into the value map, so this class never puts it into the body.
     */
    public String authToken;
    private String memberId;

    public SubscriberStatusRequest(String authToken, String memberId) {
        this.authToken = authToken;
        this.memberId = memberId;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<String, String>();
        // A null memberId is stored as a null value, which HashMap allows.
        valueMap.put(memberIdKey, memberId);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
