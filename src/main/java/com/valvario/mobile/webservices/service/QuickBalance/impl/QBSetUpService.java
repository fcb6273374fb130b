/*
 * Performs the OAuth setup step and reports whether it succeeded. The constructor packs the host
 * and connection strings into an options object and calls setupOAuth on the shared
 * mMobileSecurityAPI. On success, the isSuccessful flag from the result is wrapped in a new
 * QBSetUpResponse and sent to handler.onSuccess. On failure, a ServiceError with status Fail goes
 * to handler.onFailure. QBSetupService.runAsync creates it without keeping a reference, since all
 * reporting goes through the handler.
 */
package com.valvario.mobile.webservices.service.QuickBalance.impl;

import android.content.Context;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.QuickBalance.QBSetUpResponse;
import com.valvario.mobile.webservices.service.QuickBalance.RBCMobileSecurityAPIService;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

public class QBSetUpService extends RBCMobileSecurityAPIService {

    /**
     * Typed copy of the callback for the delegate below, since the base class holds its own
     * reference privately.
     */
    final ServiceCallback<Response<QBSetUpResponse>, ResponseStatusCode> handler;

    public QBSetUpService(Context context,
                          ServiceCallback<Response<QBSetUpResponse>, ResponseStatusCode> handler,
                          String OAUTH_HOST_URL,
                          String OAUTH_CONNECTION_KEY_VALUE,
                          String OAUTH_QUICK_BALANCE_URL

    ) {
        super(context, handler, OAUTH_HOST_URL, OAUTH_CONNECTION_KEY_VALUE, OAUTH_QUICK_BALANCE_URL);
        this.handler = handler;
        JSONObject options = new JSONObject();
        RBCJSONUtils.setValue(options, "host", OAUTH_HOST_URL);
        RBCJSONUtils.setValue(options, "connection", OAUTH_CONNECTION_KEY_VALUE);


        new StringBuilder("OAuth setup options: ").append(options);

        // Setup reads only the host and connection strings. OAUTH_QUICK_BALANCE_URL is stored by
        // the base class but not used here.
        mMobileSecurityAPI.setupOAuth(RBC_O_AUTH_PROVIDER_ID, options,
                new RBCOAuthInvokeDelegate() {

                    @Override
                    public void onSuccessCallback(final JSONObject result) {

                        // A missing isSuccessful key reads as false.
                        Boolean isSuccessful = result.optBoolean("isSuccessful");

                        // A success callback always reaches handler.onSuccess, even when
                        // isSuccessful is false. Callers must check the flag on the body rather
                        // than rely on which handler method fired.
                        QBSetUpResponse qbSetUpResponse = new QBSetUpResponse();
                        qbSetUpResponse.setIsSuccessful(isSuccessful);

                        Response<QBSetUpResponse> res = new Response<>();
                        res.body = qbSetUpResponse;
                        handler.onSuccess(res);
                    }

                    @Override
                    public void
                    onFailureCallback(final JSONObject reason) {
                        // The reason object is not inspected, so every failure maps to the same
                        // Fail status.
                        ServiceError serviceError = new ServiceError(ResponseStatusCode.Fail);

                        handler.onFailure(serviceError);
                    }
                });
    }
}
