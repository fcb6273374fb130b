package com.valvario.mobile.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Class GsonStatic to provide singletons for gson objects.
 */
public class GsonStatic {

    /** The Gson instance. */
    static Gson gson;


    /**
     * To json representation.
     *
     * @param value the value
     * @return the string
     */
    public static String toJson(Object value) {
        // The instance is created lazily with no synchronization, so concurrent first calls may
        // each build one; the instances behave the same.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            gson = builder.create();
        }
        return gson.toJson(value);
    }

}
