/*
 * Sends the user's three setup answers as headers on an asynchronous POST and reports the parsed
 * reply through a caller-supplied callback. The Builder supplies the dependencies, which the
 * constructor copies unchanged. execute lets the token manager decorate the request, adds the
 * session cookie, user id and three URL-encoded answers as headers, serializes the decorated
 * request with the configured template and sends it. The nested Callback maps HTTP errors to
 * failure codes, or parses the reply into the shared base response, stores its token and reports
 * success. Exceptions during preparation reach the caller unwrapped.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.SetupPvqRequest;
import com.valvario.mobile.authentication.components.parser.SetupPvqServiceParser;
import com.valvario.mobile.authentication.components.service.AuthServiceName;
import com.valvario.mobile.authentication.components.service.AuthenticationServiceConfigurationSource;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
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
 * Client object for the PVQ setup service.
 */
@Deprecated
public class SetupPvqService implements Service {


    private Context context;
    private final ServiceSerializer serializer;
    /**
     * The reply is parsed into the shared base response type, of which this code reads only status
     * and token.
     */
    private ServiceDeserializer<BasePullParserResponse> deserializer;
    private ServiceConfigurationSource configurationSource;
    private RestClient restClient;
    private CredentialTokenManager tokenManager;

    private SetupPvqService(Builder builder) {
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.tokenManager = builder.getCredentialTokenManager();
    }


    @Override
    public final void execute(Object request, final ServiceCallback callback) {

        // A request of another type fails here with ClassCastException before anything is sent.
        SetupPvqRequest setupPvqRequest = (SetupPvqRequest) request;

        Request req = new Request(setupPvqRequest);
        // From here req is the decorated instance; the answers are still read from
        // setupPvqRequest, the caller's object.
        req = tokenManager.decorateRequest(req);

        String userId = req.userId;


        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml; charset=utf-8");
        // The Cookie header carries the session id from decoration.
        headers.put("Cookie", req.sessionId);
        headers.put("rbcxcq0_user", StringUtils.urlEncode(userId));
        // The first answer uses the header name with no suffix and the second and third add 2 and
        // 3, so the three answers map to the three headers by position.
        headers.put("rbcxcq0_answer", StringUtils.urlEncode(setupPvqRequest.answer1));
        headers.put("rbcxcq0_answer2", StringUtils.urlEncode(setupPvqRequest.answer2));
        headers.put("rbcxcq0_answer3", StringUtils.urlEncode(setupPvqRequest.answer3));

        String data = null;

        // URL and template both come from the AuthServiceName.PvqSetup entry.
        String endPoint = configurationSource.getServiceUrl(AuthServiceName.PvqSetup);
        String templateName = configurationSource.getTemplateName(AuthServiceName.PvqSetup);

        // The body is serialized from the decorated request, so the template sees what the token
        // manager added.
        data = serializer.serialize(templateName, req);
        new StringBuilder("INVOKE :: BODY :: ").append(data.toString());

        // A new Callback per call carries the caller's callback, and the result is delivered only
        // through it.
        restClient.sendRequest(endPoint, Method.POST, null, headers, data, new SetupPvqService.Callback(callback, deserializer, tokenManager));
    }


    @Deprecated
    private static class Callback implements AsyncHttpCallback {
        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager tokenManager;

        private Callback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback,
                         ServiceDeserializer<BasePullParserResponse> deserializer, CredentialTokenManager tokenManager) {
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

                    BasePullParserResponse res = deserializer.deserialize(response);
                    // The token is stored before onSuccess so the success handler already finds it
                    // in the token manager.
                    tokenManager.setSecureToken(res.token);
                    // The reply's own status becomes the Response status, so a non-error HTTP
                    // reply can still report a setup failure.
                    callback.onSuccess(new Response<BasePullParserResponse>(res.status, res));
                } catch (Exception e1) {
                    // Exceptions from parsing, storing the token or onSuccess become
                    // UnhandledException carrying the exception.
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e1;
                    callback.onFailure(serviceError);
                }
            }
        }
    }

    /**
     * Builder which knows how to make {@code SetupPvqService} instances
     */
    @Deprecated
    public static class Builder extends AbstractServiceBuilder{
        @Override
        public Object createService() {
            // The constructor reads each dependency from this builder.
            return new SetupPvqService(this);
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
        public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
            // Supplies the parser that turns the setup reply into the base response type.
            return new SetupPvqServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }

}
