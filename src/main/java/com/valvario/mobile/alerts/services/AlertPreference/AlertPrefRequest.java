/*
 * Supplies a single substitution, the surrogate id, keyed by its template placeholder.
 */
package com.valvario.mobile.alerts.services.AlertPreference;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the alert preferences template: the subscriber whose preferences are read.
 */
public class AlertPrefRequest implements RequestData {

    // Key must match the placeholder used in the body template
    public static String surrogateId = "${SurrogateId}";

    private String surrogateIdValue;

    public AlertPrefRequest(String surrogateIdValue) {
        this.surrogateIdValue = surrogateIdValue;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<String, String>();
        // The map has one entry, ${SurrogateId} mapped to the given value, which is null if the
        // object was constructed with null.
        valueMap.put(surrogateId, surrogateIdValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No request headers are supplied; the method returns null, not an empty map.
        return null;
    }
}
