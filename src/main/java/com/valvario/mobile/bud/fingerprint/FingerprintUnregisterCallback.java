/*
 * Finishes a fingerprint unregistration. On success it moves the account's state machine with
 * Unregistration, asks the server to turn the fingerprint preference off, and then passes the
 * response to the caller's callback. On failure it only forwards the error.
 */
package com.valvario.mobile.bud.fingerprint;

import android.content.Context;

import com.valvario.mobile.authentication.components.domain.FingerprintRegisterResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.service.Fingerprint.FingerprintPreferenceService;
import com.valvario.mobile.webservices.service.QuickBalance.AccountPreferences;

class FingerprintUnregisterCallback implements ServiceCallback
{
    final FingerprintWrapper wrapper;
    final Context context;
    final String accountId;
    final ServiceCallback callback;

    FingerprintUnregisterCallback(FingerprintWrapper wrapper, String accountId, Context context, ServiceCallback callback)
    {
        this.wrapper = wrapper;
        this.accountId = accountId;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response response)
    {
        // Expects a FingerprintRegisterResponse; the cast throws for any other response type.
        FingerprintRegisterResponse registrationResponse = (FingerprintRegisterResponse)response;
        FingerprintStateMachine fingerprintStateMachine  = FingerprintStateMachine.getInstance(accountId);
        fingerprintStateMachine.handleEvent(FingerprintStateMachine.Events.Unregistration);

        (new FingerprintPreferenceService(context)).runAsync(AccountPreferences.off,
                new FingerprintUnregisterCompletionHandler(this));

        // The caller hears of success as soon as the preference-off call has started, without
        // waiting for its completion handler.
        if (callback != null)  callback.onSuccess(registrationResponse);
    }

    @Override
    public void onFailure(ServiceError serviceError)
    {
        // On failure the state machine and the server preference stay as they were.
        if (callback != null)  callback.onFailure(serviceError);
    }
}
