/*
 * Defines the HTTP call that saves the user's security-question answers, on top of the shared
 * Service base class: endpoint path, XML body template, content type, custom headers, parser and
 * result callback. Unlike the remember-me service, it sets no token itself and leaves request
 * decoration to the credential token manager. The answers, user id and session cookie travel in
 * request headers built by createHeaders. ParserCallback stores the token from each parsed
 * response in the token manager before reporting success.
 */
package com.valvario.mobile.authentication.Impl.SetupPVQ;

import android.content.Context;

import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.SetupPvqRequest;
import com.valvario.mobile.authentication.components.parser.SetupPvqServiceParser;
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
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupPvqService extends Service
{
    @Override
    protected Request createRequestWrapper(RequestData data)
    {
        // Callers must pass a SetupPvqRequest; any other RequestData type fails the cast.
        SetupPvqRequest setupPvqRequest = (SetupPvqRequest)data;
        Request request = new Request(setupPvqRequest);

        return credentialTokenManager.decorateRequest(request);
    }

    public SetupPvqService(Context context)
    {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/PVQSetup";
    }


    @Override
    protected int createBodyTemplate() {
        return R.raw.pvqsetup_request;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    protected Map createHeaders(Request request){
        SetupPvqRequest setupPvqRequest = (SetupPvqRequest)request.data;
        Map headers = new HashMap(); // Note: HashMap can accept null values.
        // The session id goes out unchanged as the Cookie header value.
        headers.put("Cookie", request.sessionId);
        // The user id and the three answers are URL-encoded so that spaces and reserved characters
        // survive as header values.
        headers.put("rbcxcq0_user", StringUtils.urlEncode(request.userId));
        headers.put("rbcxcq0_answer", StringUtils.urlEncode(setupPvqRequest.answer1));
        headers.put("rbcxcq0_answer2",StringUtils.urlEncode(setupPvqRequest.answer2));
        headers.put("rbcxcq0_answer3", StringUtils.urlEncode(setupPvqRequest.answer3));
        // Content-Type is taken from getContentType so the header always matches the declared XML
        // type.
        headers.put("Content-Type", getContentType());
        return headers;
    }

    @Override
    public ServiceDeserializer<BasePullParserResponse> createDeserializer() {
        return new SetupPvqServiceParser();
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        // The callback gets the service's credentialTokenManager so it can store the token
        // returned in the response.
        return new ParserCallback(callback, deserializer, credentialTokenManager);
    }

    private static class ParserCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<BasePullParserResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<BasePullParserResponse> deserializer;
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
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers,
                            Throwable error, String responseBody) {

            // HTTP errors skip parsing and token handling. Network-unavailable codes map to
            // NetworkNotAvailable and the rest to UnhandledException, each with the HTTP code and
            // reason phrase.
            if (status.isError()) {
                // The request failed.
                if(HttpStatus.isNetworkUnavailable(status.code)) {
                    ServiceError serviceError = new ServiceError(ResponseStatusCode.NetworkNotAvailable);
                    serviceError.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(serviceError);
                }
                else
                {
                    ServiceError serviceError = new ServiceError(ResponseStatusCode.UnhandledException);
                    serviceError.details = Arrays.asList("HTTP " + status.code, status.getReasonPhrase());
                    callback.onFailure(serviceError);
                }

            } else {
                try {
                    BasePullParserResponse parsedResponse = deserializer.deserialize(responseBody);

                    // The token is stored before onSuccess runs, and only after parsing succeeds;
                    // a failed parse leaves the manager's token untouched.
                    tokenManager.setSecureToken(parsedResponse.token);
                    // The Response status comes from the parsed body, and
                    // SetupPVQResponseCodeMapper later reads it.
                    Response<BasePullParserResponse> response =
                            new Response<BasePullParserResponse>(parsedResponse.status, parsedResponse);

                    // Because onSuccess runs inside the try, an exception from the callback, or
                    // from storing the token, is reported through onFailure as UnhandledException.
                    callback.onSuccess(response);
                } catch (Exception e) {
                    // There was an exception parsing the response.
                    ServiceError serviceError = new ServiceError(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e;
                    callback.onFailure(serviceError);
                }
            }
        }
    }
}
