/*
 * Builds the important-info service through WebServiceBuilder, naming it IntelliResponseSuggest
 * and parsing replies with ImportantInfoParser. Its anonymous rest client adds a Basic
 * Authorization header to each request and sends it to the URL given to the constructor.
 */
package com.valvario.mobile.webservices.service.ImportantInfo;

import android.content.Context;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.Header;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

import java.util.List;
import java.util.Map;

@Deprecated
public class ImportantInfoServiceBuilder extends WebServiceBuilder<DefaultService, ImportantInfoResponse, WebServiceName> {

    public ImportantInfoServiceBuilder(Context context, final String url) {
        super(context);
        webServiceName(WebServiceName.IntelliResponseSuggest);
        restClient(new DefaultRestClient() {

            @Override
            public void sendRequest(String baseUrl, Method method, Map<String, String> paramsMap, List<Header> headers, String postBody, AsyncHttpCallback asyncCallback) {
                Header authorization = new Header();
                authorization.name = "Authorization";
                authorization.value = "Basic " + android.util.Base64.encodeToString("<username>:<password>".getBytes(), android.util.Base64.NO_WRAP);
                // add appends to the caller's list on every call, so a list reused across sends
                // collects one more Authorization header each time.
                headers.add(authorization);
                // The baseUrl argument is ignored and the captured constructor url is used
                // instead, so every request from this client goes to that one address.
                super.sendRequest(url, method, paramsMap, headers, postBody, asyncCallback);
            }
        });
    }

    @Override
    public DefaultService<RequestData, ImportantInfoResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<ImportantInfoResponse> createDeserializer() {
        return new ImportantInfoParser();
    }
}
