/*
 * Holds the context and the OAuth-configured security API instance for fingerprint unregistration;
 * unlike the register and invoke services, it exposes the API as public.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import android.content.Context;

import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;

public class FingerprintUnregisterService
{
    private final String logTag = "FingerprintUnregisterService";
    public RBCMobileSecurityAPI securityApi;
    private Context context;

    public FingerprintUnregisterService(Context context)
    {
        this.context = context;
        securityApi = RBCMobileSecurityAPI.getOrCreateInstance(context, RBCMobileSecurityAPI.getOAuthService());
    }

}
