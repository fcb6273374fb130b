/*
 * Handles completion of the preference-off call started after unregistration. complete ignores
 * both the result and any error, so that call's outcome goes nowhere.
 */
package com.valvario.mobile.bud.fingerprint;

import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;

class FingerprintUnregisterCompletionHandler implements ServiceCompletionHandler {
    final FingerprintUnregisterCallback unregisterCallback;

    FingerprintUnregisterCompletionHandler(FingerprintUnregisterCallback unregisterCallback) {
        this.unregisterCallback = unregisterCallback;
    }

    @Override
    public final void complete(Object response, ServiceError serviceError) {
    }
}
