/*
 * Lists the error kinds handed to fingerprint callbacks; the helper's availability and listening
 * checks report one of these at whichever step fails.
 */
package com.valvario.mobile.xxv0.framework.fingerprint;

public enum RBCFingerprintErrorType {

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
