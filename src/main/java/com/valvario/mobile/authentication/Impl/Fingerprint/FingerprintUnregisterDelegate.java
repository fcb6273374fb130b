/*
 * Reports the raw outcome of a fingerprint unregistration invocation to an optional callback. On
 * success, Gson deserialises the whole invocation JSON into a FingerprintRegisterResponse, and
 * that object is passed to onSuccess. Every failure is reported as Fail without reading the
 * result. With a null callback, neither path reports anything.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.google.gson.Gson;
import com.valvario.mobile.authentication.components.domain.FingerprintRegisterResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;

public class FingerprintUnregisterDelegate extends RBCOAuthInvokeDelegate
{
    final FingerprintUnregisterService service;
    final ServiceCallback callback;

    public FingerprintUnregisterDelegate(FingerprintUnregisterService service, ServiceCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccessCallback(JSONObject invokeResult)
    {
         // With no callback the result is not parsed at all.
         if (callback != null)
        {
            //Translate raw JSON string to App Entity
            FingerprintRegisterResponse fingerprintRegisterResponse = new Gson().fromJson(invokeResult.toString(), FingerprintRegisterResponse.class);
            Response<FingerprintRegisterResponse> response = new Response<>();
            response.body = fingerprintRegisterResponse;
            callback.onSuccess(fingerprintRegisterResponse);
        }
    }

    @Override
    public void onFailureCallback(JSONObject invokeResult)
    {
        // The details in invokeResult are not examined, so every failure maps to Fail.
        ServiceError<ResponseStatusCode> fingerprintServiceError = new ServiceError<>(ResponseStatusCode.Fail);
        if (callback != null)
        {
            callback.onFailure(fingerprintServiceError);
        }
    }

}
