/*
 * Holds the parsed reply as one map from time slot to serving centre. getMap returns the stored
 * map itself, which is null until set.
 */
package com.valvario.mobile.gme.service.CallBackAvailability;

import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.HashMap;

/**
 * The Response object for the CallBack Availability request: each time slot (ISO date-time) mapped
 * to the call centre that serves it ("GCC", "SCC" or "BOTH").
 */
public class CallBackAvailabilityResponse extends BaseResponse {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
