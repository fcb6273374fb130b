/*
 * Holds three substitution values and hands them out as a map keyed by the template placeholders.
 * It supplies no extra headers.
 */
package com.valvario.mobile.alerts.services.AlertList;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the alert list template: the subscriber and the date from which alerts are listed.
 */
public class AlertListRequest implements RequestData {

    // Keys must match the placeholders used in the body template
    public static String clientId = "${ClientId}";
    /**
     * The keys are static and non-final, so reassigning one changes it for every instance and
     * breaks the match with the template.
     */
    public static String payDate = "${PayDate}";
    public static String surrogateId = "${SurrogateId}";

    private String clientIdValue;
    private String payDateValue;
    private String surrogateIdValue;

    public AlertListRequest(String clientIdValue, String payDateValue, String surrogateIdValue) {
        this.clientIdValue = clientIdValue;
        this.payDateValue = payDateValue;
        this.surrogateIdValue = surrogateIdValue;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map is built on each call. Null values are kept as given, since HashMap accepts
        // them.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(clientId, clientIdValue);
        valueMap.put(payDate, payDateValue);
        valueMap.put(surrogateId, surrogateIdValue);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map for the headers.
        return null;
    }
}
