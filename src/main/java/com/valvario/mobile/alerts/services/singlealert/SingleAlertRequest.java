/*
 * Holds three substitution values and returns them as a map keyed by the template placeholders,
 * with no headers.
 */
package com.valvario.mobile.alerts.services.singlealert;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the single alert template: the subscriber and the id of the alert to fetch.
 */
public class SingleAlertRequest implements RequestData {

    // Keys must match the placeholders used in the body template
    public static String clientId = "${ClientId}";
    /**
     * The keys are static and non-final, so reassigning one changes it for every instance and
     * breaks the match with the template.
     */
    public static String alertId = "${AlertId}";
    public static String surrogateId = "${SurrogateId}";

    private String clientIdValue;
    private String alertIdValue;
    private String surrogateIdValue;

    public SingleAlertRequest(String clientIdValue, String alertIdValue, String surrogateIdValue) {
        this.clientIdValue = clientIdValue;
        this.alertIdValue = alertIdValue;
        this.surrogateIdValue = surrogateIdValue;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on each call with all three keys present, even when a value is null.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(clientId, clientIdValue);
        valueMap.put(alertId, alertIdValue);
        valueMap.put(surrogateId, surrogateIdValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map for the headers.
        return null;
    }
}
