/*
 * Wraps fingerprint authentication behind one static instance that picks either the platform
 * fingerprint API or a Samsung path once, when it is constructed, and routes every later check
 * through that choice. create or createDefault replaces any earlier instance, and releaseInstance
 * stops its handler and clears it. checkAvailability runs a fixed chain and reports the first
 * failure to the callback: support, secure keyguard, enrolled fingerprints, a stored key or saved
 * ids, then catalog changes. startListening puts the shared cipher into decrypt mode and starts an
 * authentication handler around it. encrypt and decrypt use that same cipher, so the mode it was
 * last initialised in matters.
 */
package com.valvario.mobile.xxv0.framework.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RBCFingerprintHelper extends RBCFingerprintBase {

    private static final String logTag = RBCFingerprintHelper.class.getName();
    private static final RBCLogger logger = RBCLogger.getLogger(logTag);

    /**
     * Current authentication session; null until startListening builds one, and rebuilt there once
     * it reports stopped.
     */
    protected RBCFingerprintAuthenticationHandler authenticationHandler;
    /**
     * Becomes true only when checkAvailability passes every step.
     */
    private boolean authReady;
    /**
     * Stays NONE unless initAuthenticationType finds platform hardware or Samsung support; NONE
     * makes isAuthTypeSupported false and fails availability at its first step.
     */
    protected RBCFingerprintAuthType authType = RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_NONE;

    /**
     * Both statics are created lazily by getUserSettings, shared by every instance, and kept
     * across releaseInstance.
     */
    private static RBCMobileSecurityAPI securityApi;
    private static RBCUserSettings userSettings;

    /**
     * Static methods and the availability checks read this field, so calling them before create or
     * createDefault, or after releaseInstance, dereferences null.
     */
    private static RBCFingerprintHelper instance;

    /**
     * authType is fixed here, so a change in the device's fingerprint setup is only seen by a
     * newly created helper.
     */
    private RBCFingerprintHelper(@NonNull Context context, @NonNull String keyName, RBCFingerprintCallback callback) {
        super(context, keyName, callback);
        initAuthenticationType();
        logger.logEntry();
    }

    private RBCFingerprintHelper(@NonNull Context context) {
        super(context);
        initAuthenticationType();
        logger.logEntry();
    }

    public static RBCFingerprintHelper getInstance() {
        return instance;
    }

    /**
     * Releasing any existing instance first stops its handler before the static reference is
     * overwritten.
     */
    public static RBCFingerprintHelper create(@NonNull Context context, @NonNull String keyName, RBCFingerprintCallback callback) {
        logger.logEntry();
        if (instance != null) {
            releaseInstance();
        }
        instance = new RBCFingerprintHelper(context, keyName, callback);

        // The result is discarded; the call only lazily creates the shared security API and user
        // settings from the application context.
        RBCFingerprintHelper.getUserSettings(instance);
        return instance;
    }

    /**
     * With a null callback, availability and listening errors go unreported, and startListening
     * returns false because it needs a listening callback.
     */
    public static RBCFingerprintHelper createWithKeyName(@NonNull Context context, @NonNull String keyName) {
        return RBCFingerprintHelper.create(context, keyName, null);
    }

    public static RBCFingerprintHelper createDefault(Context context) {
        logger.logEntry();
        if (instance != null) {
            releaseInstance();
        }
        instance = new RBCFingerprintHelper(context);

        RBCFingerprintHelper.getUserSettings(instance);
        return instance;
    }

    /**
     * Order matters: the handler is stopped before the base release, then the reference is
     * cleared, so a second call does nothing.
     */
    public static void releaseInstance() {
        logger.logEntry();
        if (instance != null) {
            if (instance.authenticationHandler != null) {
                instance.authenticationHandler.stop();
                instance.authenticationHandler = null;
            }
            instance.release();
            instance = null;
        }
    }

    /**
     * Below M nothing is supported; from M, platform hardware takes precedence over Samsung, and
     * if neither is found authType keeps its NONE default.
     */
    private void initAuthenticationType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            authType = RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_NONE;
        } else if (RBCFingerprintMUtils.isFingerprintHardwareAvailable(this)) {
            authType = RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE;
            return;
        } else if (RBCFingerprintSamsungMUtils.isSpassInitialized(this)){
            authType = RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_SAMSUNG;
        }
        logger.logEntry();
    }

    /**
     * Reports errors to the singleton's callback only when that callback also implements the
     * availability interface; otherwise the check runs silently.
     */
    public final boolean isAvailable() {
        boolean ready = false;
        if (instance.listeningCallback instanceof RBCFingerprintAvailabilityCallback) {
            ready = checkAvailability((RBCFingerprintAvailabilityCallback)(instance.listeningCallback));
        } else {
            ready = checkAvailability((RBCFingerprintAvailabilityCallback)null);
        }
        return ready;
    }
    /**
     * Check if the device can support fingerprint for authentication
     *
     * @param callback RBCFingerprintAvailabilityCallback may be used to react when the
     *                 availability is obtained.
     * @return boolean
     */
    public final boolean checkAvailability(RBCFingerprintAvailabilityCallback callback) {
        logger.logEntry();

        // Each check stops the chain on failure, so ready is true only when every step passes; the
        // checks read the static instance, not this.
        boolean ready = false;

        if (!instance.isAuthTypeSupported()) {
            if (callback != null) {
                logger.logEntry();
                callback.onFingerprintAvailabilityError(instance,
                        RBCFingerprintErrorType.FINGERPRINT_UNSUPPORTED, new Exception("Fingerprint authentication is not available to this device."));
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? !RBCFingerprintSamsungMUtils.isDeviceSecure(instance)
                : !RBCFingerprintMUtils.isDeviceSecure(instance)) {
            if (callback != null) {
                logger.logEntry();
                callback.onFingerprintAvailabilityError(instance,
                        RBCFingerprintErrorType.FINGERPRINT_KEYGUARD_SECURE_NEEDED, new Exception("The keyguard need to be secured by a PIN, pattern or password or a SIM card is currently locked."));
            }
        } else {
            // Enrollment is asked of whichever API authType chose; any other type leaves it false
            // and reports REGISTRATION_NEEDED.
            boolean hasRegisteredFingerprints = false;
            if (instance.authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
                hasRegisteredFingerprints = RBCFingerprintMUtils.isFingerprintEnrolled(instance);
            } else if (instance.authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_SAMSUNG) {
                hasRegisteredFingerprints = RBCFingerprintSamsungMUtils.hasRegisteredFingers(instance);
            }
            if (!hasRegisteredFingerprints) {
                if (callback != null) {
                    logger.logEntry();
                    callback.onFingerprintAvailabilityError(instance,
                            RBCFingerprintErrorType.FINGERPRINT_REGISTRATION_NEEDED, new Exception("No fingerprints are registered on this device."));
                }
            } else {
                // The platform path needs a key in the keystore and the Samsung path needs
                // previously saved unique ids; initKeys sets up both.
                boolean hasCipher = true;
                if ((authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE
                        && !instance.hasCipher())
                        ||
                        (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_SAMSUNG
                        && !RBCFingerprintSamsungMUtils.hasSavedUniqueIds(instance))) {
                    hasCipher = false;
                }
                // The key check comes before the catalog check, so a device with no key reports
                // NEED_CIPHER rather than NEW_FINGERPRINTS.
                if (!hasCipher) {
                    if (callback != null) {
                        logger.logEntry();
                        callback.onFingerprintAvailabilityError(instance,
                                RBCFingerprintErrorType.FINGERPRINT_NEED_CIPHER, new Exception("No cipher is created."));
                    }
                } else if (instance.hasNewFingerprints()) {
                    if (callback != null) {
                        logger.logEntry();
                        callback.onFingerprintAvailabilityError(instance,
                                RBCFingerprintErrorType.FINGERPRINT_NEW_FINGERPRINTS, new Exception("The fingerprint catalog has been changed."));
                    }
                } else {
                    // Only the fully successful path marks the helper ready and calls
                    // onFingerprintReady.
                    instance.authReady = true;
                    if (callback != null) {
                        callback.onFingerprintReady(instance);
                    }
                    ready = true;
                }
            }
        }

        return ready;
    }

    public final boolean startListening() {

        boolean listening = false;

        // Without a listening callback nothing is checked or started and the method returns false.
        RBCFingerprintListeningCallback callback = listeningCallback;
        logger.logEntry();

        if (callback != null) {

            boolean authAvailable = false;
            if (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
                // The platform path also refuses to listen when the Samsung catalog check reports
                // a change.
                authAvailable = RBCFingerprintMUtils.isFingerprintAuthAvailable(this)&& !RBCFingerprintSamsungMUtils.isSamsungCatalogChanged(this);
            }  else if (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_SAMSUNG) {
                authAvailable = RBCFingerprintSamsungMUtils.isSamsungAuthAvailable(this);
            }

            // If a handler is still running, neither branch below runs, so the call returns false
            // without notifying the callback.
            if (!authAvailable) {
                logger.logEntry();
                callback.onFingerprintListeningError(this, RBCFingerprintErrorType.FINGERPRINT_AUTH_NOT_AVAILABLE, new Exception("Fingerprint authentication is not available."));
            } else if(authenticationHandler == null || authenticationHandler.isStopped()) {

                if (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
                    // initCipher's result is negated and passed on as needRepeatEnterPin: a false
                    // result from it tells the callback to repeat PIN entry. The CryptoObject
                    // wraps the field cipher that decrypt later uses.
                    listening = !RBCFingerprintMUtils.initCipher(this, Cipher.DECRYPT_MODE);
                    callback.onFingerprintListening(listening);
                    authenticationHandler = new RBCFingerprintAuthenticationGoogleHandler(this, new FingerprintManager.CryptoObject(cipher));
                } else {
                    // On the Samsung path, a changed catalog is reported as needing PIN re-entry.
                    callback.onFingerprintListening(hasNewFingerprints());
                    authenticationHandler = new RBCFingerprintAuthenticationSamsungHandler(this);
                }
                authenticationHandler.start();
                // Returns true whenever a handler was started, whatever initCipher reported above.
                listening = true;
            }
        }

        return listening;
    }

    public final boolean checkAndStartListening() {
        // Starts listening only when every availability step passes; if one fails, startListening
        // is not called.
        boolean listening = false;
        boolean ready = false;

        if (instance.listeningCallback instanceof RBCFingerprintAvailabilityCallback) {
            ready = checkAvailability((RBCFingerprintAvailabilityCallback)(instance.listeningCallback));
        } else {
            ready = checkAvailability((RBCFingerprintAvailabilityCallback) null);
        }

        if (ready) {
            listening = startListening();
        }
        return listening;
    }

    public final boolean stopListening() {
        logger.logEntry();
        // The handler is kept after stopping, so startListening sees isStopped and builds a fresh
        // one. The result is true whenever a handler exists, even one already stopped.
        boolean isStop = false;
        if (authenticationHandler != null) {
            authenticationHandler.stop();
            isStop = true;
        }
        return isStop;
    }

    public final boolean isAuthTypeSupported() {
        boolean supported = false;
        if (authType != RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_NONE) {
            supported = true;
        }
        return supported;
    }

    private boolean hasNewFingerprints() {
        // On the platform path the catalog counts as changed if the key is invalidated or the
        // Samsung check reports a change; NONE always yields false.
        boolean newFingerprints = false;
        if (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
            newFingerprints = RBCFingerprintMUtils.isKeyInvalidated(this)
                    || RBCFingerprintSamsungMUtils.isSamsungCatalogChanged(this);
        } else if (authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_SAMSUNG) {
            newFingerprints = RBCFingerprintSamsungMUtils.isSamsungCatalogChanged(this);
        }

        return newFingerprints;
    }

    private boolean hasCipher() {
        // No platform key exists below M, so this is false there without touching the keystore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            return RBCFingerprintMUtils.isKeyPresent(this);
        }
    }

    /**
     * Reinitialises the cipher for encryption each call; result is Base64 with NO_WRAP, which
     * decrypt must use as well.
     */
    public final String encrypt(String plainText) {
        try {
            logger.logEntry();

            // The return value of initCipher is ignored; this leaves the shared cipher in encrypt
            // mode, so a later decrypt needs it reinitialised for decryption first.
            RBCFingerprintMUtils.initCipher(this, Cipher.ENCRYPT_MODE);

            // getBytes and decrypt's new String both use the platform default charset, so round
            // trips depend on that matching. A null plainText throws NullPointerException.
            byte[] cipherText = cipher.doFinal(plainText.getBytes());
            String encrypted = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            logger.logEntry();
            return encrypted;
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            // Cipher failures are rethrown unchecked, so callers see no checked exceptions.
            throw new RuntimeException("Failed to encrypt", e);
        }
    }

    /**
     * Uses the cipher as last initialised, so it must already be in decrypt mode, as
     * startListening on the platform path leaves it.
     */
    public final String decrypt(String cipherText) {
        logger.logEntry();
        String plainText;
        try {
            // Invalid Base64 makes decode throw IllegalArgumentException, which the catch below
            // does not handle.
            byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] plainBytes = cipher.doFinal(encrypted);
            plainText = new String(plainBytes);
            logger.logEntry();
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            logger.logFailure();
            throw new RuntimeException("Failed to decrypt", e);
        }
        return plainText;
    }

    private static RBCUserSettings getUserSettings(RBCFingerprintBase authenticationHelper) {
        // Built once: later calls return the cached settings whatever helper is passed, and the
        // security API is created from the first helper's application context.
        if (userSettings == null) {
            if (securityApi == null) {
                securityApi = RBCMobileSecurityAPI.getOrCreateInstance(authenticationHelper.context.getApplicationContext(), null);
            }
            userSettings = new RBCUserSettings();
        }
        return userSettings;
    }

    public final void initKeys() throws CertificateException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, IOException {
        logger.logEntry();

        // A new key is created only on M or later on the platform path, and only when none exists
        // or the catalog changed; a valid existing key is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
            if (!hasCipher() || hasNewFingerprints()) {
                createKey();
            }
        }
        // Samsung unique ids are saved on every call whatever authType is; this is what the
        // Samsung branch of the cipher check looks for.
        RBCFingerprintSamsungMUtils.saveUniqueIds(this);
    }

    public final void deleteKeys() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        logger.logEntry();

        // Only the platform path has a keystore key to delete, while saved Samsung ids are removed
        // in every case, so availability then reports NEED_CIPHER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && authType == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE) {
            deleteKey();
        }
        RBCFingerprintSamsungMUtils.removeUniqueIds(this);
    }

    public final RBCFingerprintAuthType getAuthType() {
        return authType;
    }
}
