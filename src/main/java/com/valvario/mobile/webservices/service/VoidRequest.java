/*
 * Request with no placeholders: each call gives a new empty value map, the header map is null, and
 * toString returns its JSON form via GsonStatic.
 */
package com.valvario.mobile.webservices.service;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class VoidRequest implements RequestData {
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
