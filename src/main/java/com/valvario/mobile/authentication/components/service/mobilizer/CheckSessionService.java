/*
 * Sends a check-session request and reports the server's status through a ServiceCallback. execute
 * gives the request a new SecureToken, lets the credential token manager decorate it, and sends
 * the rendered CheckSession template as a POST with only a Cookie header, attaching a Callback.
 * The Callback maps HTTP failures to ServiceErrors and stores the parsed secure token. It
 * refreshes the shared user session timestamp when the parsed status is 0, then passes the whole
 * parsed reply to onSuccess. Instances are created only through the nested Builder.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.CheckSessionRequest;
import com.valvario.mobile.authentication.components.parser.CheckSessionParser;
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
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.ServiceException;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;
import com.valvario.mobile.shared.session.SecureToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mobilizer service used for checksession message and handled within the authentication package
 */
@Deprecated
public class CheckSessionService implements Service {

    /**
     * These final collaborators are copied from the Builder in the constructor and shared by every
     * execute call.
     */
    private final Context context;
    private final RestClient restClient;
    private final ServiceDeserializer<BasePullParserResponse> deserializer;
    private final ServiceSerializer serializer;
    private final ServiceConfigurationSource configSource;
    private final CredentialTokenManager tokenManager;
    
    /**
     * This method contains the main execute functionality for all checkSession specific mobilizer service
     */
	@Override
	public final void execute(Object request, final ServiceCallback callback) {

        // The cast happens before the try block, so a wrong request type reaches the caller as
        // ClassCastException rather than ServiceException.
        CheckSessionRequest checkSessionRequest = (CheckSessionRequest) request;

        try {
            Request restRequest = new Request<CheckSessionRequest>(checkSessionRequest);
            // A new SecureToken instance is attached before decoration. Whatever decorateRequest
            // returns replaces restRequest and is the object used for the cookie and for
            // serialization.
            restRequest.secureToken = new SecureToken();
            restRequest = tokenManager.decorateRequest(restRequest);

            // Unlike AnswerEAAService, this request sets only a Cookie header; no Content-Type
            // header is added.
            final Map<String, String> headers = new HashMap<String, String>();
            String cookie = StringUtils.blankToEmpty(restRequest.sessionId);
            headers.put("Cookie", cookie);

            String serviceUrl = configSource.getServiceUrl(AuthServiceName.CheckSession);
            String template = configSource.getTemplateName(AuthServiceName.CheckSession);

            String body = serializer.serialize(template, restRequest);
            restClient.sendRequest(serviceUrl, Method.POST, null, headers, body, new Callback(callback, deserializer, tokenManager));

        } catch (Exception e) {
            // Any exception from decoration, lookup, serialization or sending is wrapped with a
            // message that names this service.
            throw new ServiceException("Check Session Service - Failed to prepare and fire REST request", e);
        }
	}


	
	/**
     * HTTP client callback class used only for this service.
     */
    @Deprecated
    private static class Callback implements AsyncHttpCallback {

        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager tokenManager;

        private Callback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback,
        		ServiceDeserializer<BasePullParserResponse> deserializer, CredentialTokenManager tokenManager){
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable error, String responseBody) {

            // HTTP errors never reach the deserializer or the session refresh. Network-unavailable
            // codes become NetworkNotAvailable and all other codes UnhandledException, each with
            // details such as "HTTP 500" followed by the reason phrase.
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
                    BasePullParserResponse deserializedBody = deserializer.deserialize(responseBody);
                    // The token is stored before the status is examined, so it is kept even when
                    // the status is not 0.
                    tokenManager.setSecureToken(deserializedBody.token);
                    // The parsed object itself becomes the response body, so the caller can read
                    // more than the status from it.
                    Response<BasePullParserResponse> businessResponse = new Response<BasePullParserResponse>(deserializedBody.status, deserializedBody);
                    // The user session is refreshed only after a successful parse that reports the
                    // session active (status 0), never on an HTTP error. If the refresh throws, the
                    // caller gets onFailure instead of onSuccess.
                    if (deserializedBody.status == 0) {
                        ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                    }
                    // Non-zero statuses also arrive through onSuccess, and only the status in the
                    // Response tells them apart.
                    callback.onSuccess(businessResponse);
                } catch (Exception ex) {
                    // Parse failures, token-store failures and errors from the timestamp refresh
                    // all land here as UnhandledException with the exception attached.
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = ex;
                    callback.onFailure(serviceError);
                }
            }
        }

    }
	
	/**
     * Service builder.
     */
    @Deprecated
	public static class Builder extends AbstractServiceBuilder {

        @Override
        protected AbstractServiceBuilder self() {
            return this;
        }

        /**
         * Create deserializer.
         */
	    @Override
	    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
	        // The builder supplies CheckSessionParser as the deserializer, so the Callback reads
	        // replies with it.
	        return new CheckSessionParser();
	    }

	    /**
	     * This method contains the instance initialization code for all checkSession specific mobilizer service
	     */
	    @Override
	    public Object createService() {
	        return new CheckSessionService(this);
	    }

	    /**
	     * Create service configuration source.
	     */
	    @Override
	    public ServiceConfigurationSource createServiceConfigurationSource() {
	        // Built from getContext(); that context is what the URL and template lookups later
	        // read resources from.
	        return new AuthenticationServiceConfigurationSource(getContext());
	    }

	    /**
	     * Protected so that service builder can only be instantiated by subclasses
	     */
	    protected Builder() {
	        super(null);
	    }

	}

    /**
     * Private so that only the Builder can instantiate a service
     */
    private CheckSessionService(Builder builder) {
        // Each collaborator reference is copied once into a final field, so later changes to the
        // builder do not reach this service.
        context = builder.getContext();
        restClient = builder.getRestClient();
        deserializer = builder.getDeserializer();
        serializer = builder.getSerializer();
        configSource = builder.getServiceConfigurationSource();
        tokenManager = builder.getCredentialTokenManager();
    }

}
