/*
 * Supplies what a Service needs to call the sign-out endpoint: URL, XML body template, content
 * type, request wrapper, headers, parser and HTTP callback. createServiceCallback wraps the
 * caller's ServiceCallback in ParsingCallback. ParsingCallback turns an HTTP error into onFailure
 * with a ServiceError, and turns a non-error reply into onSuccess after SignOutServiceParser reads
 * it. SignOutResponseCallback can sit at the end of that chain, mapping either outcome into a new
 * SignOutMessage that it hands to an AuthenticationResponseHandler. Unlike the deprecated
 * SignOutImpl callback, it keeps no message between calls.
 */
package com.valvario.mobile.authentication.Impl.SignOut;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.SignOut.SignOutMessage;
import com.valvario.mobile.authentication.API.SignOut.SignOutResponseCode;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.parser.SignOutServiceParser;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignOutService extends Service<RequestData, BasePullParserResponse> {

    public SignOutService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/MobileSignOut";
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.signout_request;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected Request createRequestWrapper(RequestData credentials) {
        // The RequestData argument is ignored: the wrapper carries a null payload. The inherited
        // credentialTokenManager decorates it, and its result is what this returns.
        Request request = new Request<>(null); //wrapper
        return credentialTokenManager.decorateRequest(request);
    }

    @Override
    protected Map<String,String> createHeaders(Request wrapper) {
        HashMap<String,String> headers = new HashMap<String,String>();
        // The sessionId string is sent as the entire Cookie value. HashMap accepts a null here, so
        // a missing session id yields a null header value rather than an exception.
        headers.put("Cookie", wrapper.sessionId);
        headers.put("Content-Type", this.getContentType());
        return headers;
    }

    @Override
    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        return new SignOutServiceParser();
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback, ServiceDeserializer<BasePullParserResponse> deserializer) {
        return new ParsingCallback(callback, deserializer);
    }

    /**
     * Adapts the raw HTTP result to the ServiceCallback contract, holding nothing but the callback
     * and parser it was built with.
     */
    private static class ParsingCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;

        public ParsingCallback(ServiceCallback callback, ServiceDeserializer<BasePullParserResponse> deserializer)
        {
            this.callback = callback;
            this.deserializer = deserializer;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable exception, String content) {
            // Error statuses never reach the parser. A code that HttpStatus treats as
            // network-unavailable becomes NetworkNotAvailable, and any other error becomes
            // UnhandledException. Both carry two details, "HTTP " plus the code and then the
            // reason phrase, so a code of 503 gives a first detail of "HTTP 503".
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
                // Parsing, reading response.status and callback.onSuccess all run inside this try.
                // A parser failure, a null parse result or an exception thrown by onSuccess itself
                // therefore all end in onFailure with UnhandledException and the exception
                // attached. In the last case the callback hears onSuccess and then onFailure.
                try {
                    BasePullParserResponse response = deserializer.deserialize(content);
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
     * Builds a fresh SignOutMessage on every call, so responses never share state. The handler
     * must be non-null because both paths call it directly.
     */
    public static class SignOutResponseCallback implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode> {

        final SignOutService service;
        final AuthenticationResponseHandler handler;

        public SignOutResponseCallback(SignOutService signOutService, AuthenticationResponseHandler responseHandler) {
            super();
            service = signOutService;
            handler = responseHandler;
        }

        public void onSuccess(Response<BasePullParserResponse> value) {
            SignOutResponseCode responseCode = SignOutResponseCodeMapper.toResponseCode(value.statusCode);
            SignOutMessage message = new SignOutMessage();
            message.responseCode = responseCode;

            AuthenticationOperation operation = AuthenticationOperation.SignOut;
            handler.onResponse(message);
        }

        public void onFailure(ServiceError<ResponseStatusCode> error) {

            if(error.details!=null)
            {
                for (Object obj : error.details) {
                }
            }
            SignOutMessage message = new SignOutMessage();
            // Only NetworkNotAvailable gets its own code. UnhandledException, which
            // ParsingCallback sends for other HTTP errors and for parse errors, maps to
            // UNKNOWN_ERROR.
            if(error.statusCode.equals( ResponseStatusCode.NetworkNotAvailable )){
                 message.responseCode = SignOutResponseCode.NO_INTERNET_CONNECTIVITY;
            } else{
                message.responseCode = SignOutResponseCode.UNKNOWN_ERROR;
            }
            AuthenticationOperation operation = AuthenticationOperation.SignOut;
            handler.onResponse(message);
        }

    }
}
