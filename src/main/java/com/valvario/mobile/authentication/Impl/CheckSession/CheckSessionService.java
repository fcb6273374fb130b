/*
 * Asks the server whether the current session is still valid and reports the answer to the
 * application as a CheckSessionMessage. The Service overrides send an XML body from a raw
 * template, with Cookie and Content-Type headers, using a request that carries no payload and only
 * a blank secure token passed through the credential token manager. ParsingCallback handles the
 * HTTP reply: errors go to onFailure; otherwise the body is parsed, the returned token is stored
 * and, for status 0, the user session timestamp is refreshed before onSuccess runs.
 * CheckSessionResponseCallback maps the status to active or not active, sets the next action and
 * notifies the AuthenticationResponseHandler.
 */
package com.valvario.mobile.authentication.Impl.CheckSession;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.parser.CheckSessionParser;
import com.valvario.mobile.shared.StringUtils;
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
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.shared.session.SecureToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check Session Authentication operation, check session with the svr authentication id
 *
 */

public class CheckSessionService extends Service<RequestData, BasePullParserResponse> {
    public CheckSessionService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/CheckSession";
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.check_session;
    }

    @Override
    protected String getContentType() {
        // Unlike AnswerEAAService's text/xml, this is application/xml. createHeaders also writes
        // this value into the request headers.
        return "application/xml; charset=utf-8";
    }

    @Override
    protected Request createRequestWrapper(RequestData requestData) {
        // requestData is ignored because the session check sends no model, so the request is built
        // with a null payload.
        Request<RequestData> request = new Request<RequestData>(null);

        //create a blank TKN element
        SecureToken secureToken = new SecureToken();
        request.secureToken = secureToken;

        // The returned request replaces the local one, so the blank token set above is handed to
        // the token manager together with the request, and the decorated result is what this
        // method returns.
        request = credentialTokenManager.decorateRequest(request);
        return request;
    }

    @Override
    protected Map<String, String> createHeaders(Request request) {
        Map<String, String> headers = new HashMap<String, String>();
        // The session id goes through StringUtils.blankToEmpty before it becomes the whole Cookie
        // value, the only cookie this request carries.
        headers.put("Cookie", StringUtils.blankToEmpty(request.sessionId));
        // Content-Type is taken from getContentType, so the header and the declared type come from
        // the same string.
        headers.put("Content-Type", getContentType());
        return headers;
    }

    @Override
    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        // A new CheckSessionParser is created per call, and ParsingCallback applies it only to
        // non-error replies.
        return new CheckSessionParser();
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback, ServiceDeserializer<BasePullParserResponse> deserializer) {
        // Shares the inherited credentialTokenManager, so the token returned by the server lands
        // in the manager that decorates later requests.
        return new ParsingCallback(callback, deserializer, credentialTokenManager);
    }

    private static class ParsingCallback implements AsyncHttpCallback {

        /**
         * The callback whose onSuccess or onFailure receives the outcome of each reply.
         */
        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
        private CredentialTokenManager tokenManager;

        private ParsingCallback(
                ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback,
                ServiceDeserializer<BasePullParserResponse> deserializer,
                CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus httpStatus, Map<String, List<String>> map, Throwable throwable, String content) {
            new StringBuilder("Inside onResponse:").append(httpStatus);
            if (httpStatus.isError()) {
                // Network unavailability is the only HTTP error kept distinct.
                // CheckSessionResponseCallback reports it as NO_INTERNET_CONNECTIVITY, and reports
                // every other error status, tagged UnhandledException, as UNKNOWN_ERROR.
                if (HttpStatus.isNetworkUnavailable(httpStatus.code)) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.NetworkNotAvailable);
                    // The details hold the HTTP code and reason phrase;
                    // CheckSessionResponseCallback does not read them.
                    error.details =
                            Arrays.asList("HTTP " + httpStatus.code, httpStatus.getReasonPhrase());
                    callback.onFailure(error);
                } else {
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(
                            "HTTP " + httpStatus.code, httpStatus.getReasonPhrase());
                    callback.onFailure(error);
                }
            } else {
                try {
                    // A parse failure jumps straight to the catch, so the token is not stored and
                    // the session is not refreshed.
                    BasePullParserResponse parserResponse = deserializer.deserialize(content);
                    // The token is stored for every parsed reply whatever its status, so a reply
                    // reporting an inactive session still updates the manager's token.
                    tokenManager.setSecureToken(parserResponse.token);
                    // Unlike AnswerEAAService, the parsed response object is kept as the content
                    // alongside its status.
                    Response<BasePullParserResponse> response = new Response<BasePullParserResponse>(
                            parserResponse.status, parserResponse);
                    String.valueOf(response);
                    // The session is refreshed only when the server reports it active (status 0),
                    // and then again in CheckSessionResponseCallback.
                    if (parserResponse.status == 0) {
                        ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                    }
                    callback.onSuccess(response);
                } catch (Exception e) {
                    // Because onSuccess is called inside the try, an exception it throws is also
                    // caught here and reported as an UnhandledException failure. By then the
                    // timestamp may already have been refreshed.
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }
        }
    }


    /**
     * Builds a new CheckSessionMessage on each call and delivers it once to the handler, so
     * nothing is shared between replies.
     */
    public static class CheckSessionResponseCallback implements ServiceCallback<Response<BasePullParserResponse>,ResponseStatusCode>{
        final CheckSessionService service;
        final AuthenticationResponseHandler responseHandler;

        public CheckSessionResponseCallback(CheckSessionService service, AuthenticationResponseHandler handler) {
            this.service = service;
            this.responseHandler = handler;
        }

        @Override
        public void onSuccess(Response<BasePullParserResponse> result) {
            // Status 0 gives SESSION_IS_ACTIVE, which leads to AuthenticationComplete. Any other
            // value, such as 1 or -1, gives SESSION_IS_NOT_ACTIVE and the Error action.
            CheckSessionResponseCode responseCode =
                    CheckSessionResponseCodeMapper.toResponseCode(
                            result.statusCode);

            CheckSessionMessage message = new CheckSessionMessage();

            //add it to the object to be sent to application
            message.responseCode = responseCode;

            //set next action based on the response code
            if(responseCode == CheckSessionResponseCode.SESSION_IS_ACTIVE) {
                message.nextAction = NextAction.AuthenticationComplete;
                ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
            }
            else{
                // An inactive session leaves the timestamp untouched, so only active replies
                // extend the user session.
                message.nextAction = NextAction.Error;
            }

            //callback to the application with updated message
            AuthenticationOperation operation = AuthenticationOperation.CheckSession;
            responseHandler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            CheckSessionMessage message = new CheckSessionMessage();
            // error.statusCode is compared with equals and must be non-null. Only
            // NetworkNotAvailable is singled out; UnhandledException and any other code fall to
            // UNKNOWN_ERROR.
            if(error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)){
                message.nextAction = NextAction.Error;
                message.responseCode = CheckSessionResponseCode.NO_INTERNET_CONNECTIVITY;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.CheckSession;
                responseHandler.onResponse(message);
            }
            else {
                message.nextAction = NextAction.Error;
                message.responseCode = CheckSessionResponseCode.UNKNOWN_ERROR;
                //callback to the application with updated message
                AuthenticationOperation operation = AuthenticationOperation.CheckSession;
                // Both branches set NextAction.Error and differ only in the response code passed
                // to the handler.
                responseHandler.onResponse(message);
            }
        }
    }
}
