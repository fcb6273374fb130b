/*
 * Turns a JSON reply into an instance of the class given at construction, using Gson's reflective
 * field mapping.
 */
package com.valvario.mobile.shared.parser;

import com.google.gson.Gson;

/**
 * Generic JSON parser
 */
public class GenericJSONParser<V extends BaseResponse> implements ServiceDeserializer<V> {

    private static String TAG = "GenericJSONParser";

    Gson gson;
    private Class<V> responseType;

    public GenericJSONParser(Class<V> clazz) {
        responseType = clazz;
    }

    @Override
    public V deserialize(String value) throws Exception {
        // A new Gson is built and stored on every call, so the field holds only the latest one.
        gson = new Gson();
        V response = gson.fromJson(value, responseType);
        return response;

    }

}
