/*
 * Registers the signed-in session for OAuth access and reports the server's reply as a
 * QBSetUpResponse. The constructor reads the session string from DefaultCredentialTokenManager. It
 * takes the user id from a request decorated by that manager and the session id from the first
 * cookie parsed out of the string, then passes both as parameters to invokeOAuth with an 11-second
 * timeout. A success reply is parsed whole into QBSetUpResponse, and any failure becomes a
 * ServiceError with status Fail.
 */
package com.valvario.mobile.webservices.service.QuickBalance.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetUpResponse;
import com.valvario.mobile.webservices.service.QuickBalance.RBCMobileSecurityAPIService;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import java.net.HttpCookie;
import java.util.List;

public class QBRegisterService extends RBCMobileSecurityAPIService {
    /**
     * Typed copy of the callback for the delegate below, since the base class field is private.
     */
    final ServiceCallback<Response<QBSetUpResponse>, ResponseStatusCode> handler;

    // 11 seconds
    private static final int CONNECTION_TIMEOUT = 11000;

    public QBRegisterService(Context context,
                             ServiceCallback<Response<QBSetUpResponse>, ResponseStatusCode> handler,
                             String OAUTH_HOST_URL,
                             String OAUTH_CONNECTION_KEY_VALUE,
                             String OAUTH_QUICK_BALANCE_URL) {
        super(context, handler, OAUTH_HOST_URL, OAUTH_CONNECTION_KEY_VALUE, OAUTH_QUICK_BALANCE_URL);
        this.handler = handler;

        DefaultCredentialTokenManager dcm = DefaultCredentialTokenManager.getInstance();
        String sessionIDAndSignature = dcm.sessionId;
        // With no session id nothing is sent and handler is never called, so a caller waiting on
        // the handler gets no reply in that case.
        if (sessionIDAndSignature != null) {
            Request request = new Request();
            // A fresh Request is passed through the token manager only to read back the userId it
            // carries afterwards.
            request = dcm.decorateRequest(request);

            // HttpCookie.parse reads the string as a cookie header and throws
            // IllegalArgumentException if it cannot, which would escape this constructor. For a
            // session string of "sid=abc", the first cookie's value, abc, becomes sessionId.
            List<HttpCookie> cookies = HttpCookie.parse(sessionIDAndSignature);


            JSONObject invocationData = new JSONObject();
            JSONObject parameters = new JSONObject();
            new RBCUserSettings(context);
            RBCJSONUtils.setValue(parameters, "clientCardNo", request.userId);

            if (cookies != null) {
                RBCJSONUtils.setValue(parameters, "sessionId", cookies.get(0).getValue());
            }
            RBCJSONUtils.setValue(parameters, "applicationVersion", "3.0");
            RBCJSONUtils.setValue(invocationData, "parameters", parameters);

            new StringBuilder("OAuth register invocationData: ").append(invocationData);

            // invocation options
            JSONObject okOptions_custom = new JSONObject();
            RBCJSONUtils.setValue(okOptions_custom, "timeout", CONNECTION_TIMEOUT);

            // Unlike QBInvokeService, this uses invokeOAuth with a parameters object rather than
            // invokeOAuthUrl with a URL and headers.
            mMobileSecurityAPI.invokeOAuth(RBC_O_AUTH_PROVIDER_ID,
                    invocationData, okOptions_custom, new RBCOAuthInvokeDelegate() {

                        @Override
                        public void onSuccessCallback(
                                final JSONObject invocationResult) {
                            new StringBuilder("on success of Register ").append(invocationResult);
                            Gson gson = new Gson();
                            // Gson maps top-level keys of the reply onto QBSetUpResponse fields by
                            // name, and keys with no matching field are ignored.
                            QBSetUpResponse qbSetUpResponse = gson.fromJson(invocationResult.toString(), QBSetUpResponse.class);

                            Response<QBSetUpResponse> res = new Response<>();
                            res.body = qbSetUpResponse;

                            handler.onSuccess(res);
                        }

                        @Override
                        public void onFailureCallback(
                                final JSONObject invocationResult) {
                            // The failure payload is discarded, and only the Fail status reaches
                            // the caller.
                            ServiceError serviceError = new ServiceError(ResponseStatusCode.Fail);

                            handler.onFailure(serviceError);
                        }
                    });
        }
    }
}
