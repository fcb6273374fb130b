/*
 * Turns the raw outcome of the fingerprint registration invocation into a callback result. On
 * success, Gson deserialises the whole invocation JSON into a FingerprintRegisterResponse, and
 * that object itself is passed to onSuccess. On failure, response.textStatus decides the error
 * code.
 */
package com.valvario.mobile.authentication.Impl.Fingerprint;

import com.google.gson.Gson;
import com.valvario.mobile.authentication.components.domain.FingerprintRegisterResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

class FingerprintRegisterDelegate extends RBCOAuthInvokeDelegate
{
    final FingerprintRegisterService service;
    final ServiceCallback callback;

    FingerprintRegisterDelegate(FingerprintRegisterService service, ServiceCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccessCallback(JSONObject invokeResult)
    {
        // The full invokeResult is deserialised, not only its response member, so
        // FingerprintRegisterResponse fields are matched against the top-level keys.
        FingerprintRegisterResponse fingerprintRegisterResponse = new Gson().fromJson(invokeResult.toString(), FingerprintRegisterResponse.class);
        Response<FingerprintRegisterResponse> response = new Response<>();
        response.body = fingerprintRegisterResponse;
        callback.onSuccess(fingerprintRegisterResponse);
    }

    @Override
    public void onFailureCallback(JSONObject invokeResult)
    {
        ServiceError<ResponseStatusCode> fingerprintServiceError;
        JSONObject responseObject = RBCJSONUtils.getJSONObject(invokeResult, "response");
        Object textStatus = responseObject != null ? responseObject.opt("textStatus") : null;
        // A missing or non-string textStatus is reported to the callback as UnhandledException.
        if (!(textStatus instanceof String))
        {
            fingerprintServiceError = new ServiceError<>(ResponseStatusCode.UnhandledException);
            callback.onFailure(fingerprintServiceError);
            return;
        }
        // A textStatus containing "JSPE" (case-sensitive) maps to Fail. Any other string maps to
        // UnhandledException, the same code used when textStatus is missing.
        if (((String) textStatus).contains("JSPE"))
        {
            fingerprintServiceError = new ServiceError<>(ResponseStatusCode.Fail);
            callback.onFailure(fingerprintServiceError);
        }

        else
        {
            fingerprintServiceError = new ServiceError<>(ResponseStatusCode.UnhandledException);
            callback.onFailure(fingerprintServiceError);
        }

    }
}
