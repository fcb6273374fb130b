/*
 * Supplies one template value, the preference placeholder mapped to the given string, and no
 * headers.
 */
package com.valvario.mobile.webservices.service.Fingerprint;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The fingerprint sign-in preference, "on" or "off".
 */
public class FingerprintSavePreferenceRequest implements RequestData {
    /**
     * The key is the placeholder text itself, braces included, so it must match the template
     * exactly.
     */
    static final String PREFERENCE = "${preference}";

    private final String preference;

    public FingerprintSavePreferenceRequest(String preference) {
        this.preference = preference;
    }

    @Override
    public String toString() {
        // Gson skips static fields by default, so the JSON holds only the preference.
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> map = new HashMap<>();
        map.put(PREFERENCE, preference);
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Null rather than an empty map.
        return null;
    }
}
