/*
 * Supplies a single substitution, the surrogate id, keyed by its template placeholder, and no
 * headers.
 */
package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the alert details template; the id is the subscriber's surrogate id, the same key the
 * details update template uses.
 */
public class AlertSetUpRequest implements RequestData {

    // Key must match the placeholder used in the body template
    public static String surrogateId = "${SurrogateId}";

    private String surrogateIdValue;

    public AlertSetUpRequest(String surrogateIdValue) {
        this.surrogateIdValue = surrogateIdValue;
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<String, String>();
        // The map has one entry, ${SurrogateId} mapped to the given value. A null value is kept as
        // it is, because HashMap accepts nulls.
        valueMap.put(surrogateId, surrogateIdValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map for the headers.
        return null;
    }
}
