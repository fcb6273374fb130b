/*
 * Supplies the isSave flag as a one-entry placeholder map for the direct investing surrogate id
 * body, and adds no headers.
 */
package com.valvario.mobile.alerts.services.surrogateid;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values for the direct investing surrogate id template; isSave is "true" when the card is saved
 * on the device.
 */
public class DI_SurrogateIdRequest implements RequestData {

    // Key must match the placeholder used in the body template
    public static String isSaveKey = "${isSave}";

    /**
     * Stored as given, so the body receives exactly the text the caller passed, such as "true" or
     * "false".
     */
    private String isSave;

    public DI_SurrogateIdRequest(String isSave) {
        this.isSave = isSave;
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new map on each call.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(isSaveKey, isSave);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
