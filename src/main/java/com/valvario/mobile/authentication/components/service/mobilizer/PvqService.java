/*
 * Submits the user's answer to a question as an asynchronous POST and reports the parsed reply
 * through a caller-supplied callback. The Builder supplies the dependencies, which the constructor
 * copies unchanged. execute lets the token manager decorate the request, puts the session cookie,
 * the URL-encoded user id and the URL-encoded answer into headers, serializes the decorated
 * request with the configured template and sends it. The nested Callback maps HTTP errors to
 * failure codes, or parses the reply, stores its secure token and then reports success.
 * Preparation has no try block, so exceptions there reach the caller unchanged.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.PvqRequest;
import com.valvario.mobile.authentication.components.domain.PvqResponse;
import com.valvario.mobile.authentication.components.parser.PvqServiceParser;
import com.valvario.mobile.authentication.components.service.AuthServiceName;
import com.valvario.mobile.authentication.components.service.AuthenticationServiceConfigurationSource;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.ServiceSerializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.restclient.Method;
import com.valvario.mobile.shared.restclient.RestClient;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.Service;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceConfigurationSource;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client object for the PVQ answer service.
 */
@Deprecated
public class PvqService implements Service {

    private Context context;
    private final ServiceSerializer serializer;
    private ServiceDeserializer<PvqResponse> deserializer;
    private ServiceConfigurationSource configurationSource;
    private RestClient restClient;
    private CredentialTokenManager tokenManager;

    private PvqService(Builder builder){
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.tokenManager = builder.getCredentialTokenManager();
    }

    @Override
    public final void execute(Object request, ServiceCallback callback) {
        // A request of another type fails here with ClassCastException before anything is sent.
        PvqRequest pvqRequest = (PvqRequest) request;

        Request req = new Request(pvqRequest);
        // From here req is the decorated instance, while pvqRequest keeps the caller's object,
        // which is why the answer header reads from pvqRequest.
        req = tokenManager.decorateRequest(req);

        String userId = req.userId;

        Map<String, String> headers = new HashMap<String, String>();

        // The session id from decoration is sent as the Cookie header value.
        headers.put("Cookie", req.sessionId);
        headers.put("Content-Type", "text/xml; charset=utf-8");
        headers.put("rbcxcq0_user", StringUtils.urlEncode(userId));

        //PVQ answer needed for the service call
        headers.put("rbcxcq0_answer", StringUtils.urlEncode(pvqRequest.answer));

        new StringBuilder("headers").append(headers.toString());

        String data = null;

        // URL and template both come from the AuthServiceName.Pvq entry of the configuration
        // source.
        String endPoint = configurationSource.getServiceUrl(AuthServiceName.Pvq);
        String templateName = configurationSource.getTemplateName(AuthServiceName.Pvq);

        // The body is built from the decorated request, so the template sees whatever the token
        // manager added.
        data = serializer.serialize(templateName, req);

        // A new Callback per call carries the caller's callback; the result is delivered only
        // through it.
        restClient.sendRequest(endPoint, Method.POST, null, headers, data, new PvqService.Callback(callback, deserializer, tokenManager));
    }

    @Deprecated
    private static class Callback implements AsyncHttpCallback {
        private ServiceCallback<Response<PvqResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<PvqResponse> deserializer;
        private CredentialTokenManager tokenManager;

        private Callback(ServiceCallback<Response<PvqResponse>, ResponseStatusCode> callback,
                             ServiceDeserializer<PvqResponse> deserializer, CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> responseHeaders, Throwable e, String response) {

            // Network-unavailable codes map to NetworkNotAvailable and all other error codes to
            // UnhandledException, each with "HTTP <code>" and the reason phrase as details.
            if (status.isError()) {
                if (HttpStatus.isNetworkUnavailable(status.code)) {
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.NetworkNotAvailable);
                    serviceError.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(serviceError);
                } else {
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(serviceError);
                }
            } else {
                try {

                    PvqResponse res = deserializer.deserialize(response);
                    // Storing the token before onSuccess makes it available to whatever the
                    // success handler does next.
                    tokenManager.setSecureToken(res.token);
                    // The reply's own status, not the HTTP status, becomes the Response status the
                    // caller sees.
                    callback.onSuccess(new Response<PvqResponse>(res.status, res));
                } catch (Exception e1) {
                    // Parsing or handler exceptions become UnhandledException carrying the
                    // exception.
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e1;
                    callback.onFailure(serviceError);
                }
            }
        }
    }


    @Deprecated
    public static class Builder extends AbstractServiceBuilder{
        @Override
        public Object createService() {
            // The constructor reads each dependency from this builder.
            return new PvqService(this);
        }

        @Override
        protected AbstractServiceBuilder self() {
            return this;
        }

        @Override
        public ServiceConfigurationSource createServiceConfigurationSource() {
            return new AuthenticationServiceConfigurationSource(getContext());
        }

        @Override
        public ServiceDeserializer<PvqResponse> createDeserializer() {
            // Supplies the parser used by Callback to turn the body into a PvqResponse.
            return new PvqServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }
}
