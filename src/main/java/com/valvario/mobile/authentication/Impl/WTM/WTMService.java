/*
 * Configures a Service for the WTM endpoint: URL, XML body template, content type, headers with
 * the session cookie, and a WtmServiceParser for the reply. createRequestWrapper puts the caller's
 * WtmRequest into the request. createServiceCallback wraps the caller's ServiceCallback in
 * ParserCallback, which also receives the inherited credentialTokenManager. On a reply that
 * parses, ParserCallback stores the returned token before calling onSuccess, while HTTP or parse
 * errors go to onFailure. WTMResponseCallback then turns either outcome into a new WTMMessage
 * whose next action is AuthenticationComplete only for SUCCESS.
 */
package com.valvario.mobile.authentication.Impl.WTM;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.WTM.WTMMessage;
import com.valvario.mobile.authentication.API.WTM.WTMResponseCode;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.WtmRequest;
import com.valvario.mobile.authentication.components.parser.WtmServiceParser;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invokes the "Was it me / Was it not me" (WTM) service.
 */
public final class WTMService extends Service<WtmRequest, BasePullParserResponse> {
    public WTMService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return "/ip/service/rbc/WasitMeWasItNotMe";
    }

    @Override
    protected final int createBodyTemplate() {
        return R.raw.wtm_request;
    }

    @Override
    protected final String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected final Request createRequestWrapper(WtmRequest credentials) {
        // The caller's WtmRequest becomes the payload, unlike sign-out, which sends none. The
        // inherited credentialTokenManager then decorates the wrapper, and its result is what this
        // returns.
        Request request = new Request<>(credentials); //wrapper
        return credentialTokenManager.decorateRequest(request);
    }

    @Override
    protected final Map<String,String> createHeaders(Request wrapper) {
        HashMap<String,String> headers = new HashMap<>();
        // The whole sessionId string is the Cookie value, in the same shape as the sign-out
        // headers. A null id is stored as a null value.
        headers.put("Cookie", wrapper.sessionId);
        headers.put("Content-Type", this.getContentType());
        return headers;
    }

    @Override
    public final ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        return new WtmServiceParser();
    }

    @Override
    protected final AsyncHttpCallback createServiceCallback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback, ServiceDeserializer<BasePullParserResponse> deserializer) {
        // The token manager is passed in because ParserCallback is a static nested class and
        // cannot reach the service's credentialTokenManager field on its own.
        return new ParserCallback(callback, deserializer, credentialTokenManager);
    }

    private static class ParserCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager tokenManager;

        ParserCallback(ServiceCallback callback, ServiceDeserializer<BasePullParserResponse> deserializer, CredentialTokenManager manager)
        {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = manager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable exception, String content) {
            // HTTP errors skip parsing and leave the stored token untouched. Network-unavailable
            // codes become NetworkNotAvailable and all others UnhandledException, each with
            // details of "HTTP " plus the code and then the reason phrase.
            if (status.isError()) {
                if (HttpStatus.isNetworkUnavailable(status.code)) {
                    ServiceError error = new ServiceError(ResponseStatusCode.NetworkNotAvailable);
                    error.details = Arrays.asList(new String[]{"HTTP " + status.code, status.getReasonPhrase()});
                    this.callback.onFailure(error);
                }
                else {
                    ServiceError error = new ServiceError(ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(new String[]{"HTTP " + status.code, status.getReasonPhrase()});
                    this.callback.onFailure(error);
                }
            }
            else {
                try {
                    BasePullParserResponse response = deserializer.deserialize(content);
                    // The token is stored before onSuccess, so the success handler already sees
                    // it. If parsing or setSecureToken throws, onSuccess is never called. Because
                    // onSuccess is inside the try, an exception it throws also leads to onFailure
                    // with UnhandledException, after the token was already stored.
                    tokenManager.setSecureToken(response.token);
                    callback.onSuccess(new Response(response.status, response));
                }
                catch(Exception deserialiazationException) {
                    ServiceError error = new ServiceError(ResponseStatusCode.UnhandledException);
                    error.exception = deserialiazationException;
                    callback.onFailure(error);
                }
            }
        }
    }

    /**
     * Creates a new WTMMessage per call, so nothing carries over between responses. Failures
     * always pair NextAction.Error with either NO_INTERNET_CONNECTIVITY or UNKNOWN_ERROR.
     */
    public static class WTMResponseCallback implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode> {

        final WTMService service;
        final AuthenticationResponseHandler handler;

        public WTMResponseCallback(WTMService wtmService, AuthenticationResponseHandler responseHandler) {
            super();
            service = wtmService;
            handler = responseHandler;
        }

        public void onSuccess(Response<BasePullParserResponse> value) {
            // The mapped code stays on the message even when the next action is Error. The handler
            // can therefore tell USER_HAS_TEMPORARY_PASSWORD from 5004 apart from UNKNOWN_ERROR.
            WTMResponseCode responseCode = WTMResponseCodeMapper.toResponseCode(value.statusCode);
            WTMMessage message = new WTMMessage();
            message.responseCode = responseCode;

            if (responseCode == WTMResponseCode.SUCCESS) {
                // Only SUCCESS starts the signed-in session and completes authentication; 5002, 5004 and unknown
                // codes all lead to Error.
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                message.nextAction = NextAction.AuthenticationComplete;
            }
            else {
                message.nextAction = NextAction.Error;
            }

            AuthenticationOperation operation = AuthenticationOperation.WTM;
            handler.onResponse(message);
        }

        public void onFailure(ServiceError<ResponseStatusCode> error) {

            WTMMessage message = new WTMMessage();
            // ParserCallback sends NetworkNotAvailable only for network-unavailable HTTP codes.
            // Other HTTP errors and parse errors both arrive here as UnhandledException and become
            // UNKNOWN_ERROR.
            if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable)){
                message.nextAction = NextAction.Error;
                message.responseCode = WTMResponseCode.NO_INTERNET_CONNECTIVITY;
            }
            else{
                message.nextAction = NextAction.Error;
                message.responseCode = WTMResponseCode.UNKNOWN_ERROR;
            }
            AuthenticationOperation operation = AuthenticationOperation.WTM;
            handler.onResponse(message);
        }

    }
}
