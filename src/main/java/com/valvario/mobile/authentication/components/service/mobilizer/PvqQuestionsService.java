/*
 * Fetches question data for the signed-in user with an asynchronous POST and delivers the parsed
 * reply to a caller-supplied callback. The Builder supplies the context, REST client, serializer,
 * parser, configuration source and token manager, and the constructor copies them and sets the
 * serializer's language once from the device locale. execute lets the token manager decorate the
 * request, builds headers from that decorated request, serializes it through a configured template
 * and hands everything to the REST client. The nested Callback then maps HTTP errors to failure
 * codes, or parses the body, stores the returned secure token and reports success.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.PvqQuestionsRequest;
import com.valvario.mobile.authentication.components.domain.PvqQuestionsResponse;
import com.valvario.mobile.authentication.components.parser.PvqQuestionsServiceParser;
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
import com.valvario.mobile.shared.service.ServiceException;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Client object for questions service.
 */
@Deprecated
public class PvqQuestionsService implements Service {

    /**
     * Language code of the English-Canadian locale, the default serializer language for every
     * device language except French.
     */
    private static final String language = Locale.CANADA.getLanguage();

    private final Context context;
    private final RestClient restClient;
    private final ServiceDeserializer<PvqQuestionsResponse> deserializer;
    private final ServiceSerializer serializer;

    private final ServiceConfigurationSource configurationSource;
    /**
     * Shared with each Callback: it decorates outgoing requests and receives the token from each
     * successful reply, which ties one call's session to the next.
     */
    private final CredentialTokenManager tokenManager;

    private PvqQuestionsService(Builder builder) {
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.tokenManager = builder.getCredentialTokenManager();

        // Only the language part is compared, ignoring case, so both fr_CA and fr_FR choose French
        // while any other language, such as Spanish, falls back to the English code.
        if (!context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Locale.CANADA_FRENCH.getLanguage())) {
            // The language is set only here, at construction, so execute never re-reads the locale
            // and a later locale change does not reach this instance.
            serializer.setLanguage(language);
        } else {
            serializer.setLanguage(Locale.CANADA_FRENCH.getLanguage());
        }
    }


    @Override
    public final void execute(Object request, final ServiceCallback callback) {

        // The cast sits outside the try block, so a request of the wrong type surfaces as
        // ClassCastException rather than being wrapped in ServiceException.
        PvqQuestionsRequest pvqRequest = (PvqQuestionsRequest) request;

        try {
            Request req = new Request(pvqRequest);
            // Headers and body below read from the decorated request, so the session id and user
            // id come from the token manager, not from the caller's object.
            Request decoratedRequest = tokenManager.decorateRequest(req);

            PvqQuestionsService.Callback restClientCallback =
                    new PvqQuestionsService.Callback(callback, deserializer, tokenManager);

            String cookie = "JSESSIONID=" + decoratedRequest.endpoint;
            String userId = decoratedRequest.userId;
            Map<String, String> headers = new HashMap<String, String>();
            // The Cookie header carries the decorated request's session id value as is.
            headers.put("Cookie", decoratedRequest.sessionId);
            headers.put("Content-Type", "text/xml; charset=utf-8");
            headers.put("rbcxcq0_user", StringUtils.urlEncode(userId));

            // URL and template are looked up with the same AuthServiceName key, so the
            // configuration source needs both entries for PvqQuestions.
            String endpoint = configurationSource.getServiceUrl(AuthServiceName.PvqQuestions);
            String templateName = configurationSource.getTemplateName(AuthServiceName.PvqQuestions);
            String data = null;
            data = serializer.serialize(templateName, decoratedRequest);


            // The reply arrives only through restClientCallback; execute itself returns nothing.
            restClient.sendRequest(endpoint, Method.POST, null, headers, data, restClientCallback);
        } catch (Exception e) {
            // Failures while decorating, serializing or handing off the request are rethrown to
            // the caller here and never reach the callback.
            throw new ServiceException("Failed to prepare and fire REST request", e);
        }
    }


    /**
     * Response handler
     */
    @Deprecated
    private static class Callback implements AsyncHttpCallback {
        /**
         * The caller's callback, typed to receive the parsed reply on success or a
         * ResponseStatusCode error on failure.
         */
        private final ServiceCallback<Response<PvqQuestionsResponse>, ResponseStatusCode> callback;
        private final ServiceDeserializer<PvqQuestionsResponse> deserializer;
        private final CredentialTokenManager tokenManager;

        private Callback(ServiceCallback<Response<PvqQuestionsResponse>, ResponseStatusCode> callback,
                         ServiceDeserializer<PvqQuestionsResponse> deserializer, CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        /**
         * The HTTP status alone chooses the branch; the body is parsed only when the status is not
         * an error.
         */
        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> responseHeaders, Throwable e, String response) {

            // Network-unavailable codes become NetworkNotAvailable and every other error becomes
            // UnhandledException; both carry the code and reason, so status 500 gives details
            // "HTTP 500" followed by its reason phrase.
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

                    // The token is stored before onSuccess so code reacting to success already
                    // finds the new token in the token manager.
                    PvqQuestionsResponse res = deserializer.deserialize(response);
                    tokenManager.setSecureToken(res.token);
                    // The parsed reply's own status becomes the Response status, so a non-error
                    // HTTP reply can still carry a service-level failure for the caller to check.
                    callback.onSuccess(new Response<PvqQuestionsResponse>(res.status, res));
                } catch (Exception e1) {
                    // Any exception from parsing, storing the token or onSuccess is reported as
                    // UnhandledException with the exception attached instead of HTTP details.
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e1;
                    callback.onFailure(serviceError);
                }
            }
        }
    }

    /**
     * Builder which knows how to make {@code PvqQuestionsService} instances
     */
    @Deprecated
    public static class Builder extends AbstractServiceBuilder {

        /**
         * The constructor pulls every dependency from this builder through its getters.
         */
        @Override
        public Object createService() {
            return new PvqQuestionsService(this);
        }

        @Override
        protected AbstractServiceBuilder self() {
            return this;
        }

        @Override
        public ServiceConfigurationSource createServiceConfigurationSource() {
            // The configuration source built from the builder's context supplies the URL and
            // template for each AuthServiceName.
            return new AuthenticationServiceConfigurationSource(getContext());

        }

        @Override
        public ServiceDeserializer<PvqQuestionsResponse> createDeserializer() {
            return new PvqQuestionsServiceParser();
        }

        /**
         * Protected, so instances are made only within this package or by subclasses.
         */
        protected Builder() {
            super(null);
        }
    }
}
