/*
 * Holds the state shared by a fingerprint sign-in. That state is the context, the target url and
 * sign-in request that FingerprintInvokeCallback reads, and the OAuth-configured
 * RBCMobileSecurityAPI instance obtained for the context at construction.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.SignInRequest;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;

public class FingerprintInvokeService
{
    private final String logTag = "FingerintInvokeService";
    private final int requestCode = 4001;
    RBCMobileSecurityAPI securityApi;
    public String url;
    public SignInRequest signInRequest;
    public Context context;

    public FingerprintInvokeService(Context context)
    {
        this.context = context;
        securityApi = RBCMobileSecurityAPI.getOrCreateInstance(context, RBCMobileSecurityAPI.getOAuthService());
    }


}
