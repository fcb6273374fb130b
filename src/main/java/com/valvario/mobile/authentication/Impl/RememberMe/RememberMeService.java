/*
 * Defines the HTTP call for the remember-me lookup on top of the shared Service base class,
 * supplying the endpoint path, an XML body template, the content type, a parser and a result
 * callback. createRequestWrapper attaches a secure token to each request, filling in defaults when
 * the request data lacks one, and lets the credential token manager decorate it. ParserCallback
 * then turns the HTTP outcome into either onSuccess with the parsed response and its status, or
 * onFailure with a ServiceError.
 */
package com.valvario.mobile.authentication.Impl.RememberMe;

import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.RememberMeRequest;
import com.valvario.mobile.authentication.components.domain.RememberMeResponse;
import com.valvario.mobile.authentication.components.parser.RememberMeServiceParser;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.shared.session.SecureToken;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RememberMeService extends Service
{
    @Override
    protected Request createRequestWrapper(RequestData data)
    {
        // The cast assumes callers pass a RememberMeRequest; any other RequestData subtype throws
        // ClassCastException here.
        RememberMeRequest rememberMeRequest = (RememberMeRequest)data;

        Request request = new Request(rememberMeRequest);
        // A new SecureToken is built on every call, so token values from an earlier request are
        // not carried into this one.
        request.secureToken = new SecureToken();
        if(rememberMeRequest.tokenType != null)
        {
            request.secureToken.type = rememberMeRequest.tokenType;
        }
        else
        {
            // Without a supplied type, the token type is the literal "random".
            request.secureToken.type = "random";
        }

        if(rememberMeRequest.tokenId != null)
        {
            request.secureToken.id = rememberMeRequest.tokenId;
        }
        else
        {
            // Without a supplied id, the id is the current date as four-digit year, month and day
            // joined by hyphens, taken from the device clock and default time zone. The fixed
            // Locale keeps the digits and format independent of the user's locale.
            SimpleDateFormat lipdaDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
            String lipdaTimeStamp = lipdaDateFormat.format(new Date());
            request.secureToken.id = lipdaTimeStamp;
        }

        // Decoration runs last so that it sees the token fields set above.
        return credentialTokenManager.decorateRequest(request);
    }


    @Override
    protected String createServiceUrl() {
        return "/ip/service/rbc/RememberID";
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.remember_id;
    }

    @Override
    protected String getContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public ServiceDeserializer<RememberMeResponse> createDeserializer() {
        return new RememberMeServiceParser();
    }

    @Override
    protected AsyncHttpCallback createServiceCallback(ServiceCallback callback, ServiceDeserializer deserializer) {
        return new ParserCallback(callback, deserializer);
    }

    protected RememberMeService() {
        // The base class receives no Context; the constructor is protected, so instances come from
        // this package or from subclasses.
        super(null);
    }

    private static class ParserCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<RememberMeResponse> deserializer;

        private ParserCallback(
                ServiceCallback<Response<RememberMeResponse>, ResponseStatusCode> callback,
                ServiceDeserializer<RememberMeResponse> deserializer) {

            this.callback = callback;
            this.deserializer = deserializer;
        }

        @Override
        public final void handleResponse(HttpStatus status, Map<String, List<String>> headers,
                            Throwable error, String responseBody) {

            // Error statuses never reach the deserializer. Network-unavailable codes become
            // NetworkNotAvailable and every other error becomes UnhandledException, both with the
            // HTTP code and reason phrase as details.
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
                    RememberMeResponse parsedResponse = deserializer.deserialize(responseBody);

                    // The wrapped Response takes its status code from the parsed body, not from
                    // the HTTP status, so an HTTP success can still carry a non-zero service
                    // status.
                    Response<RememberMeResponse> response =
                            new Response<RememberMeResponse>(parsedResponse.status, parsedResponse);

                    // onSuccess runs inside the try, so an exception thrown by the callback itself
                    // is also caught and reported to that same callback through onFailure.
                    callback.onSuccess(response);


                } catch (Exception e) {
                    // There was an exception parsing the response.
                    ServiceError serviceError = new ServiceError(ResponseStatusCode.UnhandledException);
                    // Parse failures carry the exception but no details list.
                    serviceError.exception = e;
                    callback.onFailure(serviceError);
                }
            }
        }
    }
}
