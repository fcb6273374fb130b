/*
 * Base for the OAuth-backed calls. It records the caller's callback and three connection strings,
 * and makes sure one RBCMobileSecurityAPI instance exists. The strings and mMobileSecurityAPI are
 * static, so all subclasses share them, and each construction writes its own arguments into the
 * strings. Subclasses start their call inside their own constructors, after this constructor has
 * set up mMobileSecurityAPI.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;

public class RBCMobileSecurityAPIService<T> {

    private ServiceCallback<Response<T>, ResponseStatusCode> handler;
    /**
     * Fetched for every instance, but only used when mMobileSecurityAPI is first created.
     */
    final RBCMobileSecurityAPI.RBCOAuthService oAuthService = RBCMobileSecurityAPI.getOAuthService();

    public static final String TAG = "RBCMOBILESECURITYAPI";
    public static final String RBC_O_AUTH_PROVIDER_ID = "RBCOAuth";

    public static String OAUTH_HOST_URL = "";
    public static String OAUTH_CONNECTION_KEY_VALUE = "";
    public static String OAUTH_QUICK_BALANCE_URL = "";
    public static RBCMobileSecurityAPI mMobileSecurityAPI;


    public RBCMobileSecurityAPIService(Context context, ServiceCallback<Response<T>, ResponseStatusCode> handler, String OAUTH_HOST_URL, String OAUTH_CONNECTION_KEY_VALUE, String OAUTH_QUICK_BALANCE_URL) {
        this.handler = handler;
        this.OAUTH_HOST_URL = OAUTH_HOST_URL;
        this.OAUTH_CONNECTION_KEY_VALUE = OAUTH_CONNECTION_KEY_VALUE;
        this.OAUTH_QUICK_BALANCE_URL = OAUTH_QUICK_BALANCE_URL;


        // Initialize RBCMobileSecurityAPI (Singleton) object once
        if (mMobileSecurityAPI == null) {
            mMobileSecurityAPI = RBCMobileSecurityAPI.getOrCreateInstance(context, oAuthService);

        }
    }

}
