/*
 * Sends a sign-in POST and turns the reply into a started user session. execute builds a Request
 * from the SignInRequest and fills in its secure token. It lets the CredentialTokenManager
 * decorate the request, serializes it through the configured SignIn template, and hands it with
 * credential headers to the RestClient together with a Callback. The Callback later sorts HTTP
 * failures into SSL, network or unhandled errors. On success it parses the body, attaches the
 * session cookie from the response headers, starts the session and reports the parsed response.
 * Instances come only from Builder, and construction also sets the serializer's language from the
 * device locale.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.authentication.components.parser.SignInServiceParser;
import com.valvario.mobile.authentication.components.service.AuthServiceName;
import com.valvario.mobile.authentication.components.service.AuthenticationServiceConfigurationSource;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.device.DeviceInfo;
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
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.ServiceException;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;
import com.valvario.mobile.shared.session.SecureToken;
import com.valvario.mobile.shared.session.SessionCookie;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class SignInService implements Service {

    private Context context;
    private RestClient restClient;
    private DeviceInfo deviceInfo;
    /**
     * Turns the response body into a SignInResponse; the builder creates it as a
     * SignInServiceParser.
     */
    private ServiceDeserializer<SignInResponse> deserializer;
    private ServiceSerializer serializer;
    /**
     * Resolves both the endpoint URL and the body template name for AuthServiceName.SignIn.
     */
    private ServiceConfigurationSource configurationSource;
    /**
     * Decorates the outgoing request before serialization; it is also passed to each Callback.
     */
    private CredentialTokenManager credentialTokenManager;
    /**
     * Language code of Locale.CANADA, which is "en"; used whenever the device language is not
     * French.
     */
    private static final String defaultLanguage = Locale.CANADA.getLanguage();

    /**
     * @see   Service#execute(Object, ServiceCallback)
     */
    @Override
    public final void execute(final Object request, final ServiceCallback serviceCallback) {
        // The cast sits outside the try, so a request of another type throws ClassCastException
        // directly instead of being wrapped in ServiceException.
        final SignInRequest serviceRequest = (SignInRequest) request;

        try {
            Request mobilizerRequest = new Request(serviceRequest);
            mobilizerRequest.userId = serviceRequest.userId;
            // A new SecureToken is attached to the request; its type comes from the request's
            // ecats value.
            mobilizerRequest.secureToken = new SecureToken();
            mobilizerRequest.secureToken.type = serviceRequest.getEcats();
            mobilizerRequest.secureToken.id = serviceRequest.getEcatsTimestamp();
            // In mobilizer request it should be the date.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            String ecatsDate = format.format(new Date());
            // The id that is finally serialized is the current device date in year-month-day form,
            // so the ecats timestamp assigned just above does not reach the body.
            mobilizerRequest.secureToken.id = ecatsDate;

            // Decoration runs after the token fields are set, so the manager sees the finished
            // request; the returned request, not mobilizerRequest, is what gets serialized.
            Request decoratedRequest = credentialTokenManager.decorateRequest(mobilizerRequest);

            Map<String,String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // User id and password are URL-encoded into custom headers; the Content-Type above
            // declares a form-encoded body.
            headers.put("rbcxcq0_user", StringUtils.urlEncode(serviceRequest.userId));
            headers.put("rbcxcq0_pass", StringUtils.urlEncode(serviceRequest.password));

            String url = configurationSource.getServiceUrl(AuthServiceName.SignIn);

            String templateName = configurationSource.getTemplateName(AuthServiceName.SignIn);

            String body = serializer.serialize(templateName, decoratedRequest);

            // Clears the password on the caller's request object once the headers already hold it,
            // so the plaintext does not stay on that object after this call.
            serviceRequest.password = null;

            // The outcome reaches serviceCallback only through Callback.handleResponse, never as a
            // return value from execute.
            restClient.sendRequest(url, Method.POST, null, headers, body, new Callback(serviceCallback, deserializer, credentialTokenManager));

        } catch (Exception ex) {
            // Any failure while building headers, URL, template or body, or any failure thrown
            // synchronously by sendRequest, is rethrown with the original cause attached.
            throw new ServiceException("Failed to prepare and fire REST request", ex);
        }
    }

    /**
     * Copies every collaborator from the builder, then picks the serializer language. A device
     * language of "fr" (for example fr_FR or fr_CA) selects French. Anything else, such as "es",
     * falls back to defaultLanguage.
     */
    private SignInService (final Builder builder) {
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deviceInfo = builder.getDeviceInfo();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.credentialTokenManager = builder.getCredentialTokenManager();
        if (this.context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Locale.CANADA_FRENCH.getLanguage())) {
            serializer.setLanguage(Locale.CANADA_FRENCH.getLanguage());
        } else
            serializer.setLanguage(defaultLanguage);
    }


    /**
     * Bridges the RestClient's raw HTTP callback to the caller's typed ServiceCallback; every
     * response path ends in onFailure or onSuccess.
     */
    @Deprecated
    private static class Callback implements AsyncHttpCallback {

        private ServiceCallback<Response<SignInResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<SignInResponse> deserializer;
        private CredentialTokenManager credentialTokenManager;

        /**
         * Constructs new instance from given parameters.
         */
        private Callback(final ServiceCallback<Response<SignInResponse>, ResponseStatusCode> theCallback, final ServiceDeserializer<SignInResponse> theDeserializer, final CredentialTokenManager credentialTokenManager) {
            this.callback = theCallback;
            this.deserializer = theDeserializer;
            this.credentialTokenManager = credentialTokenManager;
        }

        @Override
        public final void handleResponse(final HttpStatus httpStatus, final Map<String, List<String>> responseHeaders, final Throwable exception, final String content) {

            // Error statuses are classified in order: SSL first, then network-unavailable by code,
            // else unhandled. Each error carries details such as ["HTTP 500", reason phrase].
            if (httpStatus.isError()) {
                if(httpStatus.isSslError()) {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.SSLException);
                    error.details = Arrays.asList(new String[]{"HTTP " + httpStatus.code, httpStatus.getReasonPhrase()});
                    this.callback.onFailure(error);
                } else if (HttpStatus.isNetworkUnavailable(httpStatus.code)) {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.NetworkNotAvailable);
                    error.details = Arrays.asList(new String[]{"HTTP " + httpStatus.code, httpStatus.getReasonPhrase()});
                    this.callback.onFailure(error);
                } else {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(new String[]{"HTTP " + httpStatus.code, httpStatus.getReasonPhrase()});
                    this.callback.onFailure(error);
                }
            } else {

                // Any exception from parsing, from session start or from the caller's onSuccess
                // lands in the catch and is reported as UnhandledException with the exception
                // attached.
                try {
                    final SignInResponse result = this.deserializer.deserialize(content);
                    // The session id is read from the response headers, not from the parsed body.
                    String sessionId = SessionCookie.fromHeaders(responseHeaders);
                    if(result != null)
                        result.sessionCookie = sessionId;
                    // Starts the app-wide session through the ServiceEnvironments singleton, using
                    // the parsed client id and token together with the cookie value.
                    ServiceEnvironments.getInstance().getUserSessionManager().startSession(result.clientId,sessionId,result.token);
                    String.valueOf(result);
                    // The status code of the Response comes from the parsed body, not from the
                    // HTTP status.
                    this.callback.onSuccess(new Response<SignInResponse>(result.status, result));
                } catch (final Exception e) {
                    final ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    this.callback.onFailure(error);
                }

            }

        }

    }

    /**
     * Supplies the authentication configuration source and the sign-in parser; the remaining
     * collaborators come from AbstractServiceBuilder.
     */
    @Deprecated
    public static class Builder extends AbstractServiceBuilder {

        /**
         * @see com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder#createService()
         */
        @Override
        public Object createService() {
            // Hands this builder to the private constructor, which reads every collaborator from
            // its getters at that moment.
            return new SignInService(this);
        }

        /**
         * @see com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder#self()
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
        public ServiceDeserializer<SignInResponse> createDeserializer() {
            return new SignInServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }

}
