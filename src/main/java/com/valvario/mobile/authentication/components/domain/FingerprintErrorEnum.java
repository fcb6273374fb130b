/*
 * Lists the fingerprint failure kinds the app reports. FingerprintErrorResponse.setError sets its
 * errorType to one of these, using the RBCFingerprintErrorType value of the same name.
 */
package com.valvario.mobile.authentication.components.domain;

public enum FingerprintErrorEnum {
    FINGERPRINT_UNSUPPORTED,
    FINGERPRINT_NEED_PERMISSION,
    FINGERPRINT_REGISTRATION_NEEDED,
    FINGERPRINT_KEYGUARD_SECURE_NEEDED,
    FINGERPRINT_NEED_CIPHER,
    FINGERPRINT_NEW_FINGERPRINTS,
    FINGERPRINT_PERMISSION_DENIED,
    FINGERPRINT_AUTH_NOT_AVAILABLE,
    FINGERPRINT_HELP_ERROR,
    FINGERPRINT_NOT_RECOGNIZED,
    FINGERPRINT_UNRECOVERABLE_ERROR


}
