/*
 * Adds no request-specific values and no headers.
 */
package com.valvario.mobile.gme.service.Inquiry;

import com.valvario.mobile.gme.common.CampsRequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The Request object for the Inquiry request; the template takes only the global values (user id,
 * language, device).
 */
public class InquiryRequest extends CampsRequestData {

    @Override
    public Map<String, String> getValueMap() {
        // A fresh empty map on every call, so adding to it cannot affect later calls.
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Null rather than an empty map; code that reads the header map has to allow for null.
        return null;
    }
}
