/*
 * Sends the AnswerEAA request as XML and turns the server's reply into an AnswerEAAMessage for the
 * application. The overridden Service hooks supply the service path, the raw body template, the
 * content type, a cookie header, a parser, and a request passed through the credential token
 * manager. ParserCallback takes the raw HTTP result: it sends error statuses to onFailure, and
 * otherwise parses the body, stores the returned secure token and hands a status-only Response to
 * onSuccess. AnswerEAAResponseCallback maps that status or error to a response code and next
 * action, then passes the message to the AuthenticationResponseHandler once per call.
 */
package com.valvario.mobile.authentication.Impl.AnswerEAA;

import android.content.Context;

import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAMessage;
import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAResponseCode;
import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.AnswerEAARequest;
import com.valvario.mobile.authentication.components.parser.AnswerEAAServiceParser;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.CredentialTokenManager;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerEAAService extends Service {

    public AnswerEAAService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/AnswerEAA";
    }

    @Override
    protected int createBodyTemplate() {
        // Returns a resource id for the raw XML body template, not the body text itself.
        return R.raw.answereaa_request;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected Map createHeaders(Request request) {
        // The raw sessionId becomes the whole Cookie value, and HashMap accepts it even when it is
        // null. Content-Type is not added to these headers; it is only reported through
        // getContentType.
        Map headers = new HashMap<>();
        headers.put("Cookie", request.sessionId);
        return headers;
    }

    @Override
    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        // A new parser is built on each call, and ParserCallback applies it only to non-error HTTP
        // replies.
        return new AnswerEAAServiceParser();
    }

    @Override
    protected Request createRequestWrapper(RequestData requestData) {
        // The cast assumes the caller passed an AnswerEAARequest; any other RequestData subtype
        // throws ClassCastException here.
        AnswerEAARequest model = (AnswerEAARequest)requestData;
        Request request = new Request(model);

        // decorateRequest's return value replaces the local request, so whatever the token manager
        // attaches or substitutes is what this method returns.
        request = credentialTokenManager.decorateRequest(request);
        return request;
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        // The inherited credentialTokenManager is handed to the wrapper, so the token from each
        // reply is stored in the same manager that decorates outgoing requests.
        return new ParserCallback(callback, deserializer, credentialTokenManager);
    }

    /**
     * Parser callback which will be called by the REST client.
     */
    private static class ParserCallback implements AsyncHttpCallback {

        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        /**
         * Receives the secure token parsed from each successful reply.
         */
        private CredentialTokenManager tokenManager;

        private ParserCallback(
                ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback,
                ServiceDeserializer<BasePullParserResponse> deserializer,
                CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable throwable, String content) {
            // Error statuses never reach the deserializer. They split into network-unavailable,
            // which AnswerEAAResponseCallback reports as NO_INTERNET_CONNECTIVITY, and every other
            // HTTP error, tagged UnhandledException, which it reports as UNKNOWN_ERROR.
            if (status.isError()) {
                if (HttpStatus.isNetworkUnavailable(status.code)) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.NetworkNotAvailable);
                    // The details list records the code and reason phrase, for example "HTTP 500"
                    // followed by its phrase; AnswerEAAResponseCallback does not read it.
                    error.details =
                            Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(error);
                } else {
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(
                            "HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(error);
                }
            }
            else {
                try {
                    // If parsing throws, control jumps to the catch and no token is stored.
                    // Otherwise the token is saved before onSuccess runs.
                    BasePullParserResponse parserResponse = deserializer.deserialize(content);
                    tokenManager.setSecureToken(parserResponse.token);
                    // Only the parsed status is kept and the content is null, since
                    // AnswerEAAResponseCallback reads nothing but statusCode.
                    Response<BasePullParserResponse> response = new Response<BasePullParserResponse>(
                            parserResponse.status, null);
                    callback.onSuccess(response);
                } catch (Exception e) {
                    // Failures from deserializing, from storing the token and from
                    // callback.onSuccess itself all land here, because that call sits inside the
                    // try. Each becomes an UnhandledException failure with the exception attached.
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }
        }
    }

    /**
     * Turns the transport outcome into an AnswerEAAMessage. A fresh message is built on every
     * call, so nothing carries over between replies.
     */
    public static class AnswerEAAResponseCallback implements ServiceCallback <Response<BasePullParserResponse>,ResponseStatusCode>{
        final AnswerEAAService service;
        final AuthenticationResponseHandler responseHandler;

        public AnswerEAAResponseCallback(AnswerEAAService service, AuthenticationResponseHandler handler) {
            this.service = service;
            this.responseHandler = handler;
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> e) {
            AnswerEAAMessage message = new AnswerEAAMessage();
            // e.statusCode is compared with equals, so it must be non-null. Only
            // NetworkNotAvailable is told apart; UnhandledException or any other code becomes
            // UNKNOWN_ERROR.
            if(e.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
                message.nextAction = NextAction.Error;
                message.responseCode = AnswerEAAResponseCode.NO_INTERNET_CONNECTIVITY;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.EAA;
                responseHandler.onResponse(message);
            }
            else {
                message.nextAction = NextAction.Error;
                message.responseCode = AnswerEAAResponseCode.UNKNOWN_ERROR;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.EAA;
                responseHandler.onResponse(message);
            }
        }

        @Override
        public void onSuccess(Response<BasePullParserResponse> content) {

            AnswerEAAMessage message = new AnswerEAAMessage();

            //map the response code
            AnswerEAAResponseCode responseCode =
                    AnswerEAAResponseCodeMapper.toResponseCode(
                            content.statusCode);

            //add it to the object to be sent to application
            message.responseCode = responseCode;

            //set next action based on the response code
            if(responseCode == AnswerEAAResponseCode.SUCCESS) {
                // Status 0 maps to SUCCESS and reaches this branch. 3008 maps to PVQS_MUST_CHANGE
                // and 390999 to UNEXPECTED_ERROR, and both take the Error branch while keeping
                // their own response code.
                message.nextAction = NextAction.GoToPVQSetup;
            }
            else{
                message.nextAction = NextAction.Error;
            }

            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.EAA;
            responseHandler.onResponse(message);
        }
    }
}
