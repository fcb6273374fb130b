/*
 * Supplies the sign-in settings for a Service subclass: the endpoint path, the XML body template
 * resource, the content type, the request wrapper, the headers, the parser and the HTTP callback.
 * The user id and password travel URL-encoded in custom headers. The nested callback turns each
 * HTTP outcome into exactly one call on the caller's ServiceCallback. That call is either a
 * categorized ServiceError, or a Response built from the parsed body after the user session has
 * been started.
 */
package com.valvario.mobile.authentication.Impl.SignIn;

import android.content.Context;

import com.valvario.mobile.authentication.R;
import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.authentication.components.parser.SignInServiceParser;
import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.restclient.AsyncHttpCallback;
import com.valvario.mobile.shared.restclient.HttpStatus;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.shared.session.SecureToken;
import com.valvario.mobile.shared.session.SessionCookie;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SignInService extends Service {
    public SignInService(final Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return "/ip/service/rbc/MobileSignIn";
    }

    @Override
    protected final int createBodyTemplate() {
        return R.raw.mobile_authorisation_request;
    }

    @Override
    protected final String getContentType() {
        return "application/xml";
    }

    @Override
    protected final Request createRequestWrapper(final RequestData data) {
        // The data must be a SignInRequest; any other RequestData type fails here with
        // ClassCastException.
        SignInRequest signInRequest = (SignInRequest) data;
        Request<SignInRequest> request = new Request<>(signInRequest);

        request.userId = ((SignInRequest) data).userId;
        SecureToken token = new SecureToken();
        request.secureToken = token;
        token.type = signInRequest.getEcats();
        token.id = signInRequest.getEcatsTimestamp();

        // id ends up holding the current date formatted as four-digit year, month and day in the
        // Canada locale. This replaces the ecats timestamp assigned just above.
        token.id = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(new Date());

        return request;
    }

    @Override
    protected final Map createHeaders(final Request request) {
        Map headers = new HashMap();
        // The request passed in must wrap a SignInRequest, as built by createRequestWrapper.
        String username = ((SignInRequest) request.data).userId;
        String password = ((SignInRequest) request.data).password;
        // Credentials are URL-encoded so that reserved characters survive as header values.
        headers.put("rbcxcq0_user", StringUtils.urlEncode(username));
        headers.put("rbcxcq0_pass", StringUtils.urlEncode(password));
        // Reusing getContentType keeps the header and the declared content type identical.
        headers.put("Content-Type", this.getContentType());
        return headers;
    }

    @Override
    protected final ServiceDeserializer<SignInResponse> createDeserializer() {
        return new SignInServiceParser();
    }

    @Override
    protected final AsyncHttpCallback createServiceCallback(final ServiceCallback callback, final ServiceDeserializer deserializer) {
        // Wraps the caller's callback so that raw HTTP results are converted before the caller
        // sees them.
        return new SignInCallback(callback, deserializer);
    }

    private static class SignInCallback implements AsyncHttpCallback {
        private ServiceCallback<Response<SignInResponse>, ResponseStatusCode> callback;
        private ServiceDeserializer<SignInResponse> deserializer;

        public SignInCallback(final ServiceCallback originalCallback, final ServiceDeserializer<SignInResponse> originalParser) {
            this.callback = originalCallback;
            this.deserializer = originalParser;
        }

        @Override
        public final void handleResponse(final HttpStatus status, final Map<String, List<String>> headers, final Throwable exception, final String content) {

            if (status.isError()) {

                // If the HTTP call generated an error, then create a ServiceError object and call the embedded service's callback assigned via the constructor.
                List debugInfo = Arrays.asList(new String[]{ "HTTP " + status.code, status.getReasonPhrase()});
                final ServiceError<ResponseStatusCode> serviceError;

                // The SSL check runs before the network check. Any other error status becomes
                // UnhandledException. In every case the debug info holds "HTTP " plus the code,
                // followed by the reason phrase.
                if (status.isSslError()) {
                    // This was SSL error, SSL exception
                    serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.SSLException, exception, debugInfo);
                } else if (HttpStatus.isNetworkUnavailable(status.code)) {
                    serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.NetworkNotAvailable, exception, debugInfo);
                } else {
                    // Unhandled exception.
                    serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException, exception, debugInfo);
                }

                this.callback.onFailure(serviceError);
            } else {
                final Response<SignInResponse> response;
                try {
                    // Parsing, cookie extraction, session start and Response construction all sit
                    // in one try block. A throw from any of them is reported as
                    // UnhandledException.
                    final SignInResponse body = this.deserializer.deserialize(content);
                    final String cookie = SessionCookie.fromHeaders(headers);

                    // The session cookie taken from the response headers is attached to the parsed
                    // body.
                    if (body != null) {
                        body.sessionCookie = cookie;
                    }

                    // Store the session cookie in the user session.
                    ServiceEnvironments.getInstance().getUserSessionManager().startSession(body.clientId, cookie, body.token);

                    // The parsed body's status is passed into Response with the body. Downstream
                    // code maps that status through SignInResponseCodeMapper.
                    response = new Response<SignInResponse>(body.status, body);
                } catch (final Exception e) {
                    // Unhandled exception.
                    final ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(ResponseStatusCode.UnhandledException);
                    serviceError.exception = e;
                    // Parse or session-storage exceptions are all reported as
                    // UnhandledException with no debug info.
                    this.callback.onFailure(serviceError);
                    // Returning here guarantees that onSuccess never follows onFailure for the
                    // same response.
                    return;
                }
                // This call sits outside the try block, so an exception thrown by the caller's
                // onSuccess is not turned into onFailure.
                this.callback.onSuccess(response);
            }
        }
    }
}
