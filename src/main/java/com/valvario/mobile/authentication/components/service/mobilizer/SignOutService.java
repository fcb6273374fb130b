/*
 * Sends a sign-out POST that carries only session state and reports the parsed reply. execute
 * starts from an empty Request and lets the CredentialTokenManager fill it. It puts the resulting
 * session id into the Cookie header, serializes the request with the SignOut template and hands it
 * to the RestClient with a Callback. The Callback maps HTTP failures to network or unhandled
 * errors. Otherwise it parses the body into a BasePullParserResponse, which is reported with
 * status 0. Builder is the only way to construct the service.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.parser.SignOutServiceParser;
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
public class SignOutService implements Service {

    private Context context;
    private RestClient restClient;
    /**
     * Turns the reply body into a BasePullParserResponse; the builder creates it as a
     * SignOutServiceParser.
     */
    private ServiceDeserializer<BasePullParserResponse> deserializer;
    private final ServiceSerializer serializer;
    /**
     * Resolves the URL and body template name for AuthServiceName.SignOut.
     */
    private ServiceConfigurationSource configurationSource;
    private CredentialTokenManager credentialTokenManager;


    /**
     * @see   Service#execute(Object, ServiceCallback)
     */
    @Override
    public final void execute(final Object serviceRequest, final ServiceCallback serviceCallback) {

        try {
            // serviceRequest is ignored; the request gets its content only from decorateRequest.
            Request nullRequest = new Request(null);
            Request mobilizerRequest = this.credentialTokenManager.decorateRequest(nullRequest);

            Map<String,String> headers = new HashMap<String, String>();

            headers.put("Content-Type", "text/xml; charset=utf-8");
            // The Cookie header value is the decorated request's sessionId exactly as the manager
            // set it.
            headers.put("Cookie", mobilizerRequest.sessionId);

            String url = configurationSource.getServiceUrl(AuthServiceName.SignOut);

            String templateName = configurationSource.getTemplateName(AuthServiceName.SignOut);

            // The XML body matches the text/xml Content-Type; which fields appear depends on the
            // SignOut template.
            String body = this.serializer.serialize(templateName, mobilizerRequest);

            new StringBuilder("INVOKE :: BODY :: ").append(body.toString());

            // The result reaches serviceCallback only through Callback.handleResponse.
            restClient.sendRequest(url, Method.POST, null, headers, body, new Callback(serviceCallback, deserializer, this.credentialTokenManager));
        } catch (Exception ex) {
            // Failures while preparing the request, or thrown synchronously by sendRequest, are
            // rethrown with their cause.
            throw new ServiceException("SignOut Service Failed to prepare and fire REST request", ex);
        }
    }

    /**
     * Unlike sign-in, no serializer language is set here, so the serializer keeps whatever
     * language it already had.
     */
    private SignOutService (final Builder builder) {
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.credentialTokenManager = builder.getCredentialTokenManager();
    }

    /**
     * Converts the raw HTTP result into a typed success or failure for the caller; the token
     * manager it holds is not used in handleResponse.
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

            // There is no separate SSL case here. Network-unavailable codes become
            // NetworkNotAvailable and every other error becomes UnhandledException, each with
            // details like ["HTTP 404", reason phrase].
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
                // A parse failure, or an exception thrown by the caller's onSuccess, is reported
                // through onFailure as UnhandledException.
                try {
                    final BasePullParserResponse result = this.deserializer.deserialize(content);
                    // The status is fixed at 0 rather than read from the body.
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
     * Provides the authentication configuration source and the sign-out parser; all other
     * collaborators come from AbstractServiceBuilder.
     */
    @Deprecated
    public static class Builder extends AbstractServiceBuilder {

        /**
         * @see AbstractServiceBuilder#createService()
         */
        @Override
        public Object createService() {
            // The private constructor reads every collaborator from this builder's getters.
            return new SignOutService(this);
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
            return new SignOutServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }

}
