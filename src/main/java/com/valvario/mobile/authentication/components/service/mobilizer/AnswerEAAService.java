/*
 * Sends an AnswerEAA request as an XML POST and reports the outcome through a ServiceCallback.
 * execute lets the credential token manager decorate the request, builds Cookie and Content-Type
 * headers, renders the request into the AnswerEAA template and hands it to the RestClient together
 * with a Callback. The Callback turns HTTP errors or parse failures into ServiceError values. On
 * success it stores the reply's secure token and then calls onSuccess with the reply status and no
 * body. Instances come only from the nested Builder, and the private constructor copies the
 * collaborators the Builder supplies.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.AnswerEAARequest;
import com.valvario.mobile.authentication.components.parser.AnswerEAAServiceParser;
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
import com.valvario.mobile.shared.service.ServiceException;
import com.valvario.mobile.shared.service.mobilizer.AbstractServiceBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer to EAA text convention Mobilizer based service.
 */
@Deprecated
public class AnswerEAAService implements Service{

    /**
     * These collaborators are copied from the Builder once, at construction, and are shared by
     * every execute call.
     */
    private Context context;
    private RestClient restClient;
    private ServiceDeserializer<BasePullParserResponse> deserializer;
    private ServiceSerializer serializer;
    private ServiceConfigurationSource configSource;
    private CredentialTokenManager tokenManager;
    
    /**
     * Serializes the AnswerEAA request and sends it to the mobilizer service.
     */
	@Override
	public final void execute(Object request, final ServiceCallback callback) {
		// The cast happens before the try block, so a request of another type reaches the caller
		// as ClassCastException, not wrapped in ServiceException.
		AnswerEAARequest answerEAARequest = (AnswerEAARequest) request;        
        try {
            Request restRequest = new Request<AnswerEAARequest>(answerEAARequest);
            // The decorated request is the one whose sessionId feeds the cookie and which is
            // serialized into the body.
            restRequest = tokenManager.decorateRequest(restRequest);
            final Map<String, String> headers = new HashMap<String, String>();
            String cookie = StringUtils.blankToEmpty(restRequest.sessionId);
            headers.put("Cookie", cookie);
            headers.put("Content-Type", "text/xml; charset=utf-8");
            String serviceUrl = configSource.getServiceUrl(AuthServiceName.AnswerEAA);
            String template = configSource.getTemplateName(AuthServiceName.AnswerEAA);
            String body = serializer.serialize(template, restRequest);
            // Exceptions raised while looking up the URL or template, serializing, or sending are
            // wrapped in ServiceException below. Outcomes of the exchange itself arrive through
            // the Callback.
            restClient.sendRequest(serviceUrl, Method.POST, null, headers, body, new Callback(callback, deserializer, tokenManager));
        } catch (Exception e) {
            throw new ServiceException("Failed to prepare and fire REST request", e);
        }
	}

	/**
     * HTTP client callback.
     */
    @Deprecated
    static private class Callback implements AsyncHttpCallback {

    	private ServiceCallback<Response<Void>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager tokenManager;
    	
        private Callback(ServiceCallback<Response<Void>, ResponseStatusCode> callback, ServiceDeserializer<BasePullParserResponse> deserializer, CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

		@Override
	    public final void handleResponse(HttpStatus status, Map<String, List<String>> headers,
	            Throwable error, String response) {

	        // HTTP errors are split in two: codes that HttpStatus.isNetworkUnavailable accepts
	        // become NetworkNotAvailable, and all others become UnhandledException. Both kinds
	        // carry details such as "HTTP 500" followed by the reason phrase.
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
					// The parsed token is stored before onSuccess runs, so the token manager
					// already holds it when the caller's callback runs. The reply body type is
					// Void, so only the parsed status is passed on.
					BasePullParserResponse deserializedBody = deserializer.deserialize(response);
					tokenManager.setSecureToken(deserializedBody.token);
	                Response<Void> businessResponse = new Response<Void>(deserializedBody.status, null);
	                callback.onSuccess(businessResponse);
				} catch (Exception ex) {

					// A failure in deserializing or storing the token becomes UnhandledException
					// with the exception attached and no details list, and onSuccess is not
					// called.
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
	     * The base builder uses these overrides to supply this service's parser, the service
	     * instance and the configuration source.
	     */
	    @Override
	    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
	        return new AnswerEAAServiceParser();
	    }

	    /**
	     * Creates the AnswerEAA service from this builder.
	     */
	    @Override
	    public Object createService() {
	        return new AnswerEAAService(this);
	    }

        /**
         * Create service configuration source
         */
        @Override
	    public ServiceConfigurationSource createServiceConfigurationSource() {
	        // The configuration source is built from getContext(). A null context is not rejected
	        // here; it fails at the first URL or template lookup.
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
    private AnswerEAAService(Builder builder) {
        // Each collaborator reference is copied once, so replacing one on the builder afterwards
        // does not affect an existing service.
        context = builder.getContext();
        restClient = builder.getRestClient();
        deserializer = builder.getDeserializer();
        serializer = builder.getSerializer();
        configSource = builder.getServiceConfigurationSource();
        tokenManager = builder.getCredentialTokenManager();
    }
}
