/*
 * Payload for calls that need no template values or headers.
 */
package com.valvario.mobile.shared.domain;

import java.util.HashMap;
import java.util.Map;

public class VoidRequestData implements RequestData {
    
    @Override
    public Map<String, String> getValueMap() {
        // Returns a new empty map on each call, so serialize adds no placeholder values from this
        // payload.
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return new HashMap<>();
    }

}
