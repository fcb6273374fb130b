/*
 * Declares what the fingerprint helper's listener hears: a repeat-PIN flag when listening begins,
 * a typed error when it cannot, and successful authentication.
 */
package com.valvario.mobile.xxv0.framework.fingerprint;

/**
 * Callback for authenticating with fingerprint.
 */
public interface RBCFingerprintListeningCallback {

    /**
     * True on the platform path when initCipher fails, and on the Samsung path when the catalog
     * changed.
     */
    void onFingerprintListening(boolean needRepeatEnterPin);
    void onFingerprintListeningError(RBCFingerprintHelper fingerprintHelper, final RBCFingerprintErrorType errorType, final Exception e);
    void onFingerprintAuthenticated(RBCFingerprintHelper fingerprintHelper);
}
