/*
 * Fetches PVQ questions from the PVQQuestions endpoint and turns the reply into a
 * PVQQuestionsMessage. It follows the same shape as PvqService. Its overrides give the Service
 * base class a request wrapper, URL, XML body template, content type, headers and parser.
 * ParserCallback stores each parsed reply's token, then reports success or failure to a
 * ServiceCallback. PVQQuestionsResponseCallback maps the body's status and either sends the flow
 * to PVQ setup with the question data or reports an error.
 */
package com.valvario.mobile.authentication.Impl.PVQQuestions;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationOperation;
import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsMessage;
import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsResponseCode;
import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.PvqQuestionsRequest;
import com.valvario.mobile.authentication.components.domain.PvqQuestionsResponse;
import com.valvario.mobile.authentication.components.parser.PvqQuestionsServiceParser;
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
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PVQQuestionsService extends Service {


    @Override
    protected Request createRequestWrapper(RequestData data) {
        // Callers must pass a PvqQuestionsRequest; any other RequestData subtype throws
        // ClassCastException here.
        PvqQuestionsRequest pvqQuestionsRequest = (PvqQuestionsRequest) data;
        Request<PvqQuestionsRequest> request = new Request<PvqQuestionsRequest>(pvqQuestionsRequest);
        // The request returned by the inherited credentialTokenManager replaces the plain one.
        request = credentialTokenManager.decorateRequest(request);
        return request;
    }

    public PVQQuestionsService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/PVQQuestions";
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.pvqquestions_request;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected Map<String,String> createHeaders(Request request) {
        // Unlike the validation service there is no answer header: only the cookie, the
        // URL-encoded user id and the content type are sent. The request data is never cast here.
        Map<String,String> headerParams = new HashMap<>();
        headerParams.put("Cookie", request.sessionId);
        headerParams.put("rbcxcq0_user", StringUtils.urlEncode(request.userId));
        headerParams.put("Content-Type", getContentType());
        return headerParams;
    }

    @Override
    public ServiceDeserializer<PvqQuestionsResponse> createDeserializer() {
        return new PvqQuestionsServiceParser();
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        // The token manager is passed along so each parsed reply's token can be stored.
        return new ParserCallback(callback, deserializer, credentialTokenManager);
    }

    /**
     * Converts the HTTP outcome for a questions request. A failure inside callback.onSuccess is
     * caught too, so onFailure can follow onSuccess for the same response.
     */
    private static class ParserCallback implements AsyncHttpCallback {
        private final ServiceCallback<Response<PvqQuestionsResponse>, ResponseStatusCode> callback;
        private final ServiceDeserializer<PvqQuestionsResponse> deserializer;
        private final CredentialTokenManager tokenManager;

        private ParserCallback(ServiceCallback<Response<PvqQuestionsResponse>, ResponseStatusCode> callback, ServiceDeserializer<PvqQuestionsResponse> deserializer, CredentialTokenManager tokenManager) {
            this.callback = callback;
            this.deserializer = deserializer;
            this.tokenManager = tokenManager;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers, Throwable exception, String body) {
            // HTTP errors never reach the parser. Only the status code picks NetworkNotAvailable
            // over UnhandledException, and the code and reason phrase are kept in details.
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
                    // A parse failure, a null result or a failure while storing the token all
                    // become UnhandledException with the exception attached.
                    PvqQuestionsResponse response = deserializer.deserialize(body);
                    tokenManager.setSecureToken(response.token);
                    // The Response carries the body's status rather than the HTTP status, and it
                    // is created only after the token has been stored.
                    callback.onSuccess(new Response<>(response.status, response));
                } catch (Exception e) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<>(ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }

        }
    }

    /**
     * Builds a new PVQQuestionsMessage on every call, so unlike PVQQuestionsImpl no earlier result
     * leaks into a later one.
     */
    public static class PVQQuestionsResponseCallback implements ServiceCallback<Response<PvqQuestionsResponse>,ResponseStatusCode> {

        final PVQQuestionsService service;
        final AuthenticationResponseHandler handler;

        public PVQQuestionsResponseCallback(PVQQuestionsService service, AuthenticationResponseHandler handler) {
            this.service = service;
            this.handler = handler;
        }

        @Override
        public void onSuccess(Response<PvqQuestionsResponse> response) {
            PVQQuestionsMessage message = new PVQQuestionsMessage();
            message.responseCode = PVQQuestionsResponseCodeMapper.toResponseCode(response.statusCode);
            // Example: status 0 gives SUCCESS, copies the three question fields and moves to
            // GoToPVQSetup. Status 40999 gives UNEXPECTED_ERROR with Error and leaves those fields
            // unset.
            if (message.responseCode == PVQQuestionsResponseCode.SUCCESS) {
                message.questions = response.body.pvqQuestions1;
                message.answers = response.body.pvqQuestions2;
                message.questionIds = response.body.pvqQuestions3;

                message.nextAction = NextAction.GoToPVQSetup;

            } else {
                message.nextAction = NextAction.Error;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
            handler.onResponse(message);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            // A failure fills only nextAction and responseCode; the question fields keep what the
            // PVQQuestionsMessage constructor gives them. error.statusCode must not be null.
            PVQQuestionsMessage message = new PVQQuestionsMessage();

            if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
                message.nextAction = NextAction.Error;
                message.responseCode = PVQQuestionsResponseCode.NO_INTERNET_CONNECTIVITY;
            }else{
                message.nextAction = NextAction.Error;
                message.responseCode = PVQQuestionsResponseCode.UNKNOWN_ERROR;
            }
            AuthenticationOperation operation = AuthenticationOperation.PVQQuestions;
            handler.onResponse(message);
        }
    }
}
