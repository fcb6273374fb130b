/*
 * Success and failure arrive through the same single method: status, headers, any error, and the
 * body.
 */
package com.valvario.mobile.shared.restclient;

import java.util.List;
import java.util.Map;

/** Receives the outcome of a request sent through a {@link RestClient}. */
public interface AsyncHttpCallback {
    void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable error, String body);
}
