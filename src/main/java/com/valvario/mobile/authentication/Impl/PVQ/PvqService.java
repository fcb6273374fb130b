package com.valvario.mobile.authentication.Impl.PVQ;

import android.content.Context;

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
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the PVQ validation endpoint with an XML body template and sends the user's answer in a
 * request header.
 */
public class PvqService extends Service {

    @Override
    protected Request createRequestWrapper(RequestData data) {
        PvqRequest pvqRequest = (PvqRequest) data;
        Request<PvqRequest> request = new Request<PvqRequest>(pvqRequest);
        // The request is decorated by the credential token manager so that the session and user
        // fields read in createHeaders are filled in.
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
        // The cast assumes createRequestWrapper built this request from a PvqRequest; any other
        // data type throws ClassCastException.
        PvqRequest data = (PvqRequest) request.data;
        Map<String,String> headerParams = new HashMap<>();
        // The session id is sent as the raw Cookie value, with no name prefix added here.
        headerParams.put("Cookie", request.sessionId);
        // The user id and answer are URL-encoded because they travel as header values rather than
        // in the body.
        headerParams.put("rbcxcq0_user", StringUtils.urlEncode(request.userId));
        headerParams.put("rbcxcq0_answer", StringUtils.urlEncode(data.answer));
        headerParams.put("Content-Type", getContentType());
        return headerParams;
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        // The shared credentialTokenManager is handed over so that each parsed response can
        // refresh the secure token.
        return new ParsingCallback(callback, deserializer, credentialTokenManager);
    }

    /**
     * Turns the raw HTTP result into success or failure calls on the service callback, storing the
     * returned token first.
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
            // The exception argument is not consulted; HTTP errors are classified only by their
            // status code.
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
                    PvqResponse response = deserializer.deserialize(body);
                    // The token is stored before onSuccess runs, so the callback already sees the
                    // updated credentials.
                    tokenManager.setSecureToken(response.token);
                    // The service status from the body becomes the Response status code, even when
                    // the HTTP call itself succeeded.
                    callback.onSuccess(new Response<PvqResponse>(response.status, response));
                } catch (Exception e) {
                    ServiceError<ResponseStatusCode> error = new ServiceError<>(ResponseStatusCode.UnhandledException);
                    error.exception = e;
                    callback.onFailure(error);
                }
            }
        }
    }

}
