/*
 * Sends a remember-me request as an asynchronous POST and reports the parsed reply through a
 * caller-supplied callback. execute first attaches a fresh secure token whose type and id come
 * from the request or from defaults, then lets the token manager decorate it, serializes it with
 * the configured template and sends it with only a Content-Type header. The nested Callback keeps
 * a weak reference to the service and the context, maps HTTP errors to failure codes, or parses
 * the reply and reports success. Unlike the question and answer services, its Callback does not
 * write a token back to the token manager.
 */
package com.valvario.mobile.authentication.components.service.mobilizer;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.RememberMeRequest;
import com.valvario.mobile.authentication.components.domain.RememberMeResponse;
import com.valvario.mobile.authentication.components.parser.RememberMeServiceParser;
import com.valvario.mobile.authentication.components.service.AuthServiceName;
import com.valvario.mobile.authentication.components.service.AuthenticationServiceConfigurationSource;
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
import com.valvario.mobile.shared.session.SecureToken;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Client object for the remember-me service.
 */
@Deprecated
public class RememberMeService implements Service {

    /**
     * Context from the builder, handed on to each Callback.
     */
    private Context context;
    private final ServiceSerializer serializer;
    private ServiceDeserializer<RememberMeResponse> deserializer;
    private ServiceConfigurationSource configurationSource;
    private RestClient restClient;
    private CredentialTokenManager tokenManager;

    private RememberMeService(Builder builder){
        this.context = builder.getContext();
        this.restClient = builder.getRestClient();
        this.deserializer = builder.getDeserializer();
        this.serializer = builder.getSerializer();
        this.configurationSource = builder.getServiceConfigurationSource();
        this.tokenManager = builder.getCredentialTokenManager();
    }

    @Override
    public final void execute(Object request, ServiceCallback callback)  {
        RememberMeRequest rememberMeRequest = (RememberMeRequest) request;
        try {
            Request req = new Request(rememberMeRequest);
            // A new SecureToken replaces whatever the Request carried, so its type and id come
            // only from this request or the defaults below.
            req.secureToken = new SecureToken();
            // Only null triggers the default; any non-null tokenType is copied as given.
            if(rememberMeRequest.tokenType != null) {
                req.secureToken.type = rememberMeRequest.tokenType;
            }else{
                req.secureToken.type = "random";
            }
            if(rememberMeRequest.tokenId != null) {
                req.secureToken.id = rememberMeRequest.tokenId;
            }else{
                // A missing id becomes the current date as a four-digit year, month and day joined
                // by hyphens; SimpleDateFormat uses the device's default time zone, and the fixed
                // locale keeps the digits the same on every device.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
                String date = dateFormat.format(new Date());
                req.secureToken.id = date;
            }

            // Decoration runs after the token is filled, so the token manager sees the final type
            // and id.
            Request decoratedRequest = tokenManager.decorateRequest(req);

            // Passing this service lets the Callback hold it only weakly.
            RememberMeService.Callback restClientCallback =
                    new RememberMeService.Callback(this, callback, context, deserializer, tokenManager);

            Map<String, String> headers = new HashMap<String, String>();
            // Only Content-Type is sent; there is no Cookie or user header as in the question and
            // answer services.
            headers.put("Content-Type", "text/xml; charset=utf-8");

            String data = null;
            // URL and template come from the AuthServiceName.RememberMe entry.
            String endPoint = configurationSource.getServiceUrl(AuthServiceName.RememberMe);
            String templateName = configurationSource.getTemplateName(AuthServiceName.RememberMe);
            data = serializer.serialize(templateName, decoratedRequest);

            // The reply is delivered only through restClientCallback.
            restClient.sendRequest(endPoint, Method.POST, null, headers, data, restClientCallback);
        } catch (Exception e) {
            // Any failure while building the token, decorating, serializing or handing off is
            // rethrown to the caller instead of reaching the callback.
            throw new ServiceException("Failed to prepare and fire REST request", e);
        }
    }

    @Deprecated
    private static class Callback implements AsyncHttpCallback {
        private ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<RememberMeResponse> deserializer;
        /**
         * A weak reference, so a pending reply does not keep the service object reachable.
         */
        private WeakReference<RememberMeService> serviceRef;
        private CredentialTokenManager tokenManager;

        private Context context;

        private Callback(RememberMeService service, ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> callback,
                         Context context, ServiceDeserializer<RememberMeResponse> deserializer, CredentialTokenManager tokenManager) {
            this.serviceRef = new WeakReference<>(service);
            this.callback = callback;
            this.context = context;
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
                    this.callback.onFailure(serviceError);
                }
                else {
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    this.callback.onFailure(serviceError);
                }
            }else {
                try {
                    // On success the parsed reply goes straight to the caller; no token is stored
                    // in the token manager here.
                    RememberMeResponse res = this.deserializer.deserialize(response);
                    String.valueOf(res);
                    // The reply's own status becomes the Response status, so the caller must check
                    // it even after a non-error HTTP reply.
                    this.callback.onSuccess(new Response<RememberMeResponse>(res.status, res));
                }
                catch (Exception e2) {
                    // Parsing or handler exceptions are reported as UnhandledException with the
                    // exception attached.
                    ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e2;
                    this.callback.onFailure(serviceError);
                }
            }
        }
    }

    @Deprecated
    public static class Builder extends AbstractServiceBuilder {
        @Override
        public Object createService() {
            // The constructor reads each dependency from this builder.
            return new RememberMeService(this);
        }

        @Override
        protected AbstractServiceBuilder self() {
            return this;
        }

        @Override
        public ServiceConfigurationSource createServiceConfigurationSource() {
            // The configuration source is built from the builder's context.
            return new AuthenticationServiceConfigurationSource(getContext());
        }

        @Override
        public ServiceDeserializer<RememberMeResponse> createDeserializer() {
            // Supplies the parser that turns the body into a RememberMeResponse.
            return new RememberMeServiceParser();
        }

        protected Builder() {
            super(null);
        }
    }
}
