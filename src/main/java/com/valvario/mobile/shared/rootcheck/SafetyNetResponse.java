/*
 * Reads one boolean from a JSON text and turns an unparsable text into a null result.
 */
package com.valvario.mobile.shared.rootcheck;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field of a SafetyNet attestation payload that SafetyNetHelper checks.
 */
public class SafetyNetResponse {

    /**
     * Stays false unless the payload sets it to true.
     */
    public boolean ctsProfileMatch;

    /** Returns null when the payload is not a JSON object. */
    public static SafetyNetResponse parse(String payload) {
        try {
            SafetyNetResponse response = new SafetyNetResponse();
            // A missing field gives false, so an absent flag counts the same as no match.
            response.ctsProfileMatch = new JSONObject(payload).optBoolean("ctsProfileMatch", false);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
