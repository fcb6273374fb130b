/*
 * Posts the client credentials as a JSON body built from a raw template, parses the JSON reply
 * with Gson into TokenResponse, and turns it into a TokenMessage for the caller. requestToken
 * wraps the credentials in a TokenRequest and pairs it with a new TokenHandler. The handler fills
 * the message before the base callback runs, so when a body arrived the message is already
 * complete.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.token;

import android.content.Context;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Requests the step-up access token with the alerts application's client credentials.
 */
public class TokenService extends Service<TokenRequest, TokenResponse> {

    public TokenService(Context context) {
        super(context);
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.stepup_authentication_token;
    }

    @Override
    protected String getHost() {
        // The step-up host string is appended to the base host: a base "H" and a step-up host "/s"
        // give "H/s".
        return super.getHost() + this.context.getString(R.string.step_up_authentication_host);
    }

    @Override
    protected String createServiceUrl() {
        return this.context.getString(R.string.token_url);
    }

    @Override
    protected ServiceDeserializer<TokenResponse> createDeserializer() {
        return new GenericJSONParser<>(TokenResponse.class);
    }

    @Override
    protected String getContentType() {
        return "application/json";
    }

    /**
     * Each call creates its own request, handler and TokenMessage, so concurrent requests do not
     * share results.
     */
    public final void requestToken(final String clientId, final String clientSecret,
                                   final ServiceCompletionHandler<TokenMessage> callback) {
        this.post(new TokenRequest(clientId, clientSecret), new TokenHandler(callback));
    }

    private class TokenHandler extends BaseServiceCallback<TokenMessage, TokenResponse> {

        public TokenHandler(ServiceCompletionHandler<TokenMessage> completionHandler) {
            super(new TokenMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<TokenResponse> httpResponse) {
            // With no body, token and tokenSecret stay null, but the base callback still runs.
            if (httpResponse.body != null) {
                this.getResponse().token = httpResponse.body.accessToken;
                // The lifetime is stored as text: expiresIn 3600 becomes "3600".
                this.getResponse().tokenSecret = String.valueOf(httpResponse.body.expiresIn);
            }
            // Called last, so the message is complete before the base callback handles the
            // response.
            super.onSuccess(httpResponse);
        }
    }
}
