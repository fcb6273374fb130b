/*
 * REST client with a fixed timeout that strips every header from outgoing requests before passing
 * them to DefaultRestClient.
 */
package com.valvario.mobile.webservices.service.GoToMarket;

import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.Header;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;

import java.util.List;
import java.util.Map;

public class GTMRestClient extends DefaultRestClient {
    public static final int TIME_OUT = 2000;

    public GTMRestClient() {
        super(false, TIME_OUT);
    }

    @Override
    public void sendRequest(String baseUrl, Method method, Map<String, String> paramsMap, List<Header> headers, String postBody, AsyncHttpCallback asyncCallback) {

        // Requests from this client are sent without any headers.
        headers.clear();
        // clear() empties the caller's own list, so the caller sees it empty afterwards; headers
        // must be non-null and mutable, or this throws before any request is sent.
        super.sendRequest(baseUrl, method, paramsMap, headers, postBody, asyncCallback);
    }
}
