package com.valvario.mobile.gme.service.CallBackAvailability;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvario.mobile.shared.parser.ServiceDeserializer;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A parser that is used to create a CallBackAvailabilityResponse object
 */
public class CallBackAvailabilityParser implements
        ServiceDeserializer<CallBackAvailabilityResponse> {

    /**
     * The response body is read as a flat JSON object of string values; nested objects or arrays
     * are not handled by this map type.
     */
    @Override
    public CallBackAvailabilityResponse deserialize(String responseString) {
        Gson gson = new Gson();
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();

        //Parse responseString into a HashMap of key/value pairs
        HashMap<String, String> map = gson.fromJson(responseString, mapType);
        CallBackAvailabilityResponse res = new CallBackAvailabilityResponse();
        res.setMap(map);
        return res;
    }
}
