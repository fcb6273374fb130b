package com.valvario.mobile.authentication.Impl.CheckSession;

import android.content.Context;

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
    /**
     * Checks whether the server session is still valid. The request carries no body model and a
     * blank token element.
     */
    public CheckSessionService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        // This is a path relative to the base service URL that the Service superclass is assumed
        // to supply.
        return "/ip/service/rbc/CheckSession";
    }

    @Override
    protected int createBodyTemplate() {
        // The XML body comes from this raw template.
        return R.raw.check_session;
    }

    @Override
    protected String getContentType() {
        // The same value is also sent explicitly as a header in createHeaders.
        return "application/xml; charset=utf-8";
    }

    @Override
    protected Request createRequestWrapper(RequestData requestData) {
        // There is no payload model; the requestData argument is ignored.
        Request<RequestData> request = new Request<RequestData>(null);

        //create a blank TKN element
        SecureToken secureToken = new SecureToken();
        // Set before decoration so that the request carries a token element for the manager to
        // fill or keep.
        request.secureToken = secureToken;

        // The decorated request replaces the original; that is the one sent.
        request = credentialTokenManager.decorateRequest(request);
        return request;
    }

    @Override
    protected Map<String, String> createHeaders(Request request) {
        Map<String, String> headers = new HashMap<String, String>();
        // A null session id becomes an empty string, so the Cookie header is always present.
        headers.put("Cookie", StringUtils.blankToEmpty(request.sessionId));
        // Sets Content-Type explicitly, matching getContentType.
        headers.put("Content-Type", getContentType());
        return headers;
    }

    @Override
    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        return new CheckSessionParser();
    }

    /**
     * Gives the parser callback the token manager so the token in each response can be stored.
     */
    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback, ServiceDeserializer<BasePullParserResponse> deserializer) {
        return new ParsingCallback(callback, deserializer, credentialTokenManager);
    }

    /**
     * Parses the CheckSession response, stores its token and forwards both the status and the
     * parsed body.
     */
    private static class ParsingCallback implements AsyncHttpCallback {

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

        /**
         * Called once per HTTP response and produces exactly one callback call.
         */
        @Override
        public final void handleResponse(HttpStatus httpStatus, Map<String, List<String>> map, Throwable throwable, String content) {
            new StringBuilder("Inside onResponse:").append(httpStatus);
            // Branches only on the status; the throwable is not looked at.
            if (httpStatus.isError()) {
                // Network failures are kept separate so the application can report no
                // connectivity.
                if (HttpStatus.isNetworkUnavailable(httpStatus.code)) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.NetworkNotAvailable);
                    error.details =
                            Arrays.asList("HTTP " + httpStatus.code, httpStatus.getReasonPhrase());
                    callback.onFailure(error);
                } else {
                    // Other HTTP errors become UnhandledException carrying the code and reason.
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList(
                            "HTTP " + httpStatus.code, httpStatus.getReasonPhrase());
                    callback.onFailure(error);
                }
            } else {
                try {
                    // The body is parsed before the token is stored, so a parse error leaves the
                    // stored token unchanged.
                    BasePullParserResponse parserResponse = deserializer.deserialize(content);
                    // Stored before the callbacks, so any follow-up request uses the new token.
                    tokenManager.setSecureToken(parserResponse.token);
                    // Unlike AnswerEAA, the parsed body travels with the status.
                    Response<BasePullParserResponse> response = new Response<BasePullParserResponse>(
                            parserResponse.status, parserResponse);
                    String.valueOf(response);
                    // The session is refreshed on every parsed response, whatever its status. An
                    // active session is then refreshed again in CheckSessionService$1.
                    ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                    callback.onSuccess(response);
                } catch (Exception e) {
                    // Exceptions from parsing, token storage, refresh or onSuccess are all
                    // reported as UnhandledException.
                    ServiceError<ResponseStatusCode> error = new ServiceError<ResponseStatusCode>(
                            ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }
        }
    }


}
