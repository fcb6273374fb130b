package com.valvario.mobile.shared.parser;

/**
 * Converts raw response text into the typed result V.
 */
public interface ServiceDeserializer<V> {

    /**
     * Deserialize a string represent of a response.
     *
     * @param response the response text
     *
     * @return the deserialized response
     */
    V deserialize(String response) throws Exception;
}
