/*
 * Sends a PVQ answer to the PVQValidation endpoint as an XML request and turns the reply into a
 * PVQMessage. The overrides supply the Service base class with the request wrapper, URL, body
 * template, content type, headers and parser. createServiceCallback wraps the caller's
 * ServiceCallback in ParsingCallback. ParsingCallback sorts HTTP errors into network-unavailable
 * or unhandled failures; otherwise it parses the body, stores its token with the
 * CredentialTokenManager and forwards the body's status as a success. PvqResponseCallback is a
 * ServiceCallback that maps that status and chooses the next authentication step for an
 * AuthenticationResponseHandler.
 */
package com.valvario.mobile.authentication.Impl.PVQ;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQ.PVQMessage;
import com.valvario.mobile.authentication.API.PVQ.PVQResponseCode;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.PvqRequest;
import com.valvario.mobile.authentication.components.domain.PvqResponse;
import com.valvario.mobile.authentication.components.parser.PvqServiceParser;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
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

public class PvqService extends Service {

    @Override
    protected Request createRequestWrapper(RequestData data) {
        // Callers must pass a PvqRequest; any other RequestData subtype throws ClassCastException
        // here.
        PvqRequest pvqRequest = (PvqRequest) data;
        Request<PvqRequest> request = new Request<PvqRequest>(pvqRequest);
        // credentialTokenManager is inherited from Service. The request it returns replaces the
        // plain one and is what this method hands back.
        request = credentialTokenManager.decorateRequest(request);
        return request;
    }

    public PvqService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/PVQValidation";
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.pvq_request;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public ServiceDeserializer<PvqResponse> createDeserializer() {
        return new PvqServiceParser();
    }

    @Override
    protected Map<String,String> createHeaders(Request request) {
        // This cast holds when the request was built by createRequestWrapper above, which wraps a
        // PvqRequest.
        PvqRequest data = (PvqRequest) request.data;
        Map<String,String> headerParams = new HashMap<>();
        // The session id goes verbatim into the Cookie header. The user id and the typed answer
        // each go URL-encoded into their own header. Content-Type reuses getContentType, so the
        // header and the declared type cannot drift apart.
        headerParams.put("Cookie", request.sessionId);
        headerParams.put("rbcxcq0_user", StringUtils.urlEncode(request.userId));
        headerParams.put("rbcxcq0_answer", StringUtils.urlEncode(data.answer));
        headerParams.put("Content-Type", getContentType());
        return headerParams;
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        // The token manager is handed over so the parsing callback can store the token from each
        // parsed reply.
        return new ParsingCallback(callback, deserializer, credentialTokenManager);
    }

    /**
     * Bridges the raw HTTP result to a typed ServiceCallback. Each response produces one onFailure
     * or one onSuccess; the exception is when onSuccess itself throws, in which case onFailure
     * follows it.
     */
    private static class ParsingCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<PvqResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<PvqResponse> deserializer;
        private CredentialTokenManager tokenManager;

        private ParsingCallback(ServiceCallback<Response<PvqResponse>, ResponseStatusCode> callback, ServiceDeserializer<PvqResponse> deserializer, CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable exception, String body) {
            // Both HTTP error branches record the code and reason phrase in details. Only the code
            // decides between NetworkNotAvailable and UnhandledException.
            if (status.isError()) {
                // handle http error
                if (HttpStatus.isNetworkUnavailable(status.code)) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<>(ResponseStatusCode.NetworkNotAvailable);
                    error.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(error);
                } else {
                    ServiceError<ResponseStatusCode> error = new ServiceError<>(ResponseStatusCode.UnhandledException);
                    error.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(error);
                }
            } else {
                try {
                    // A body that fails to parse, a null result, or an exception from
                    // setSecureToken or callback.onSuccess all land in the catch below. There they
                    // are reported as UnhandledException with the exception attached.
                    PvqResponse response = deserializer.deserialize(body);
                    // The token is stored before onSuccess runs, so code reacting to the success
                    // finds the new token already set.
                    tokenManager.setSecureToken(response.token);
                    // The body's own status, not the HTTP status, becomes the Response status that
                    // PvqResponseCallback feeds to the mapper.
                    callback.onSuccess(new Response<PvqResponse>(response.status, response));
                } catch (Exception e) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<>(ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }
        }
    }

    /**
     * Unlike the deprecated callback in PVQImpl, this one builds a fresh PVQMessage on every call,
     * so nothing carries over between responses.
     */
    public static class PvqResponseCallback implements ServiceCallback<Response<PvqResponse>,ResponseStatusCode> {

        final PvqService service;
        final AuthenticationResponseHandler handler;

        public PvqResponseCallback(PvqService service, AuthenticationResponseHandler handler) {
            this.service = service;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Response<PvqResponse> response) {
            PVQResponseCode code = PVQResponseCodeMapper.toResponseCode(response.statusCode);
            PVQMessage message = new PVQMessage();
            message.responseCode = code;
            if (code == PVQResponseCode.SUCCESS) {
                // Example: status 0 with required true gives SUCCESS, GoToWTM and a date parsed
                // from body.text. Status 4002 gives ANSWER_INCORRECT and Error, and leaves the
                // token fields unset.
                if (response.body.required) {
                    message.nextAction = NextAction.GoToWTM;
                    message.parseDate(response.body.text);
                } else {
                    // The session timestamp is refreshed only on this completion path, never when
                    // a further step is required or on any error.
                    ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
                    message.nextAction = NextAction.AuthenticationComplete;
                }

                // These copies run on both SUCCESS paths and need body.token to be non-null.
                message.pvqAnswer = response.body.token.type;
                message.pvqStatus = response.body.token.id;
                message.pvqQuestion = response.body.sessionId;

            } else {
                message.nextAction = NextAction.Error;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQ;
            handler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            // Only nextAction and responseCode are set on failure; every other message field keeps
            // what the PVQMessage constructor gives it. error.statusCode must not be null, since
            // equals is called on it.
            PVQMessage message = new PVQMessage();

            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = PVQResponseCode.NO_INTERNET_CONNECTIVITY;
            }else{
                message.nextAction = NextAction.Error;
                message.responseCode = PVQResponseCode.UNKNOWN_ERROR;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQ;
            handler.onResponse(message);
        }
    }
}
