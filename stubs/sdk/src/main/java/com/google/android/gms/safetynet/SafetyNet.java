// Stand-in for Google Play services (safetynet): attestation is unavailable without Play services.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;

public final class SafetyNet {
    // CommonStatusCodes.API_NOT_CONNECTED
    private static final int API_NOT_CONNECTED = 17;

    public static final Api API = new Api();

    /** Every attestation fails with API_NOT_CONNECTED and no JWS result, since no client connects. */
    public static final SafetyNetApi SafetyNetApi = (client, nonce) -> callback -> callback.onResult(new SafetyNetApi.AttestationResult() {
        @Override
        public Status getStatus() {
            return new Status(API_NOT_CONNECTED);
        }

        @Override
        public String getJwsResult() {
            return null;
        }
    });
}
