/*
 * sendRequest returns nothing; the outcome, whether success or error, reaches the caller only
 * through the handler.
 */
package com.valvario.mobile.shared.restclient;

import java.util.Map;

/** Sends one HTTP request in the background and hands the outcome to the callback on the UI thread. */
public interface RestClient {
    void sendRequest(String url, Method method, Map<String, String> parameters, Map<String, String> headers,
                     String body, AsyncHttpCallback handler);
}
