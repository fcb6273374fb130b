/*
 * Sends a WtmRequest as an XML POST under the current session and stores the token that comes
 * back. execute wraps the request, lets the CredentialTokenManager decorate it and copies its
 * session id into the Cookie header. It then serializes the request with the Wtm template and
 * hands it to the RestClient with a Callback. On an HTTP error the Callback reports a network or
 * unhandled failure. Otherwise it parses the body, passes result.token to the same
 * CredentialTokenManager and then reports the response with status 0. The manager is therefore
 * updated before the caller hears the result.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.WtmRequest;
import com.valvario.mobile.authentication.components.parser.WtmServiceParser;
import com.valvario.mobile.authentication.components.service.AuthServiceName;
import com.valvario.mobile.authentication.components.service.AuthenticationServiceConfigurationSource;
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
import com.valvario.mobile.shared.service.ServiceException;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class WtmService implements Service {

    private Context context;
    private RestClient restClient;
    /**
     * Parses the reply into a BasePullParserResponse; the builder creates it as a
     * WtmServiceParser.
     */
    private ServiceDeserializer<BasePullParserResponse> deserializer;
    private final ServiceSerializer serializer;
    private ServiceConfigurationSource configurationSource;
    /**
     * Decorates outgoing requests and, through the Callback, receives the token from each
     * successful reply.
     */
    private CredentialTokenManager credentialTokenManager;

    /**
     * @see   Service#execute(Object, ServiceCallback)
     */
    @Override
    public final void execute(final Object request, final ServiceCallback serviceCallback) {
        // The cast is outside the try, so a request of another type throws ClassCastException
        // directly rather than ServiceException.
        final WtmRequest serviceRequest = (WtmRequest) request;

        try {
            Request mobilizerRequest = new Request(serviceRequest);
            // The decorated request both supplies the Cookie value and is the object serialized
            // into the body.
            Request updatedMobilizerRequest = this.credentialTokenManager.decorateRequest(mobilizerRequest);

            Map<String,String> headers = new HashMap<String, String>();

            headers.put("Content-Type", "text/xml; charset=utf-8");
            // The session id is sent unchanged as the whole Cookie header value.
            headers.put("Cookie", updatedMobilizerRequest.sessionId);

            String url = configurationSource.getServiceUrl(AuthServiceName.Wtm);

            String templateName = configurationSource.getTemplateName(AuthServiceName.Wtm);

            String body = this.serializer.serialize(templateName, updatedMobilizerRequest);

            new StringBuilder("INVOKE :: BODY :: ").append(body.toString());


            // The parsed result and the token update happen later in Callback.handleResponse.
            restClient.sendRequest(url, Method.POST, null, headers, body, new Callback(serviceCallback, deserializer, this.credentialTokenManager));
        } catch (Exception ex) {
            // Preparation failures, or failures thrown synchronously by sendRequest, are rethrown
            // with the original cause.
            throw new ServiceException("Failed to prepare and fire REST request", ex);
        }
    }

    /**
     * No serializer language is set here, so it keeps any language it already had.
     */
    private WtmService (final Builder builder) {
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.credentialTokenManager = builder.getCredentialTokenManager();
    }

    /**
     * Turns the raw HTTP result into a typed result for the caller and pushes the returned token
     * into the credential token manager.
     */
    @Deprecated
    private static class Callback implements AsyncHttpCallback {

        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager credentialTokenManager;

        /**
         * Constructs new instance from given parameters.
         */
        private Callback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> theCallback, ServiceDeserializer<BasePullParserResponse> theDeserializer, CredentialTokenManager credentialTokenManager) {
            this.callback = theCallback;
            this.deserializer = theDeserializer;
            this.credentialTokenManager = credentialTokenManager;
        }

        @Override
        public final void handleResponse(final HttpStatus httpStatus, final Map<String, List<String>> responseHeaders, final Throwable exception, final String content) {

            // Network-unavailable codes become NetworkNotAvailable; every other error status, with
            // no separate SSL case, becomes UnhandledException with details like ["HTTP 500",
            // reason phrase].
            if (httpStatus.isError()) {
                if (HttpStatus.isNetworkUnavailable(httpStatus.code)) {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.NetworkNotAvailable);
                    error.details = Arrays.asList(new String[]{"HTTP " + httpStatus.code, httpStatus.getReasonPhrase()});
                    this.callback.onFailure(error);
                } else {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(new String[]{"HTTP " + httpStatus.code, httpStatus.getReasonPhrase()});
                    this.callback.onFailure(error);
                }
            } else {
                try {
                    BasePullParserResponse result = this.deserializer.deserialize(content);
                    // The token is stored before onSuccess runs. If parsing fails, this line is
                    // skipped and the stored token stays unchanged. If setSecureToken or onSuccess
                    // throws, the catch reports UnhandledException.
                    this.credentialTokenManager.setSecureToken(result.token);
                    // The status is fixed at 0 rather than taken from the body or the HTTP code.
                    this.callback.onSuccess(new Response<BasePullParserResponse>(0, result));
                } catch (final Exception e) {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    this.callback.onFailure(error);
                }

            }
        }

    }

    /**
     * Provides the authentication configuration source and the Wtm parser; all other collaborators
     * come from AbstractServiceBuilder.
     */
    @Deprecated
    public static class Builder extends AbstractServiceBuilder {

        /**
         * @see AbstractServiceBuilder#createService()
         */
        @Override
        public Object createService() {
            // The private constructor reads every collaborator from this builder's getters when
            // the service is created.
            return new WtmService(this);
        }

        /**
         * @see AbstractServiceBuilder#self()
         */
        @Override
        protected AbstractServiceBuilder self() {
            return this;
        }

        /**
         * Creates the service configuration source
         *
         * @return The configuration source
         */
        @Override
        public ServiceConfigurationSource createServiceConfigurationSource () {
            return new AuthenticationServiceConfigurationSource(getContext());
        }

        @Override
        public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
            return new WtmServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }

}
