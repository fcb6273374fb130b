/*
 * Holds the context and the OAuth-configured security API instance that
 * FingerprintRegisterCallback uses to send the registration request.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import android.content.Context;

import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;

public class FingerprintRegisterService
{
    private final String logTag = "FingerprintRegisterService";
    RBCMobileSecurityAPI securityApi;
    public Context context;

    public FingerprintRegisterService(Context context)
    {
        this.context = context;
        securityApi = RBCMobileSecurityAPI.getOrCreateInstance(context, RBCMobileSecurityAPI.getOAuthService());
    }
}
