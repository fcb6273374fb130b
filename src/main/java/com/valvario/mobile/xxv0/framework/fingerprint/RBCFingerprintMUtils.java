/*
 * Gates Android fingerprint login on platform checks and a key pair held in the Android key store,
 * for API 23 and later. initBase fills a shared RBCFingerprintBase with the keyguard and
 * fingerprint managers, the key store, an RSA key pair generator and an RSA/OAEP cipher, and must
 * run before any other method here, since they all read those fields. initCipher prepares that one
 * cipher for encryption with the public key or for decryption with the private key. The
 * availability checks chain from hardware to enrolment, secure lock screen, key presence and key
 * validity, and the last step initialises the shared cipher as a side effect.
 */
package com.valvario.mobile.xxv0.framework.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

@TargetApi(Build.VERSION_CODES.M)
class RBCFingerprintMUtils {

    private static final String TAG = RBCFingerprintMUtils.class.getName();
    private static final RBCLogger LOG = RBCLogger.getLogger(TAG);

    // this is a utility class
    private RBCFingerprintMUtils() {
    }

    public static boolean isFingerprintHardwareAvailable(RBCFingerprintHelper helper) {
        // Below API 23 (M), or when the platform returned no FingerprintManager, the answer is
        // false before the manager is touched.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || helper.fingerprintManager == null) ? false : helper.fingerprintManager.isHardwareDetected();
    }

    public static boolean isFingerprintEnrolled(RBCFingerprintHelper helper) {
        return !isFingerprintHardwareAvailable(helper) ? false : helper.fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * This checks for:
     * Fingerprint enrolled
     * Secure lock screen
     * Key is present
     * Key is valid
     */
    public static boolean isFingerprintAuthAvailable(RBCFingerprintHelper helper) {
        // The && chain short-circuits in order, so the key store is only read once fingerprints
        // are enrolled and the lock screen is secure. When the result is true, isKeyInvalidated
        // has left the shared cipher initialised for decryption, so a caller that wants to encrypt
        // must call initCipher again.
        return isFingerprintEnrolled(helper) &&
                helper.keyguardManager.isKeyguardSecure() &&
                isKeyPresent(helper) &&
                !isKeyInvalidated(helper);
    }

    public static boolean isDeviceSecure(RBCFingerprintHelper helper) {
        return helper.keyguardManager.isKeyguardSecure();
    }

    /**
     * Each lookup failure becomes a RuntimeException, so a device without the AndroidKeyStore
     * provider or this OAEP transformation fails here rather than in later calls.
     */
    public static void initBase(final Context context, final RBCFingerprintBase base) {
        base.keyguardManager = context.getSystemService(KeyguardManager.class);
        base.fingerprintManager = context.getSystemService(FingerprintManager.class);
        try {
            base.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to getInstance an instance of KeyStore", e);
        }
        try {
            base.keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to getInstance an instance of KeyGenerator", e);
        }
        try {
            base.cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to getInstance an instance of Cipher", e);
        }

        new StringBuilder("initBase(), mKeyName = ").append(base.keyName).append(", mCipher = ").append(base.cipher);
        LOG.logEntry();
    }

    public static boolean initCipher(final RBCFingerprintBase base, final int mode) { // mode - Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE
        boolean result;

        new StringBuilder("initCipher(), mKeyName = ").append(base.keyName).append(", mode = ").append(mode);
        LOG.logEntry();

        try {
            // An AndroidKeyStore instance must be loaded, with a null parameter, before any entry
            // can be read, otherwise getCertificate and getKey throw KeyStoreException.
            base.keyStore.load(null);

            if (mode == Cipher.ENCRYPT_MODE) {
                // Requires an entry under keyName; isKeyPresent reports whether one exists.
                PublicKey publicKey = base.keyStore.getCertificate(base.keyName).getPublicKey();
                // Rebuilding the public key from its X.509 encoding gives a plain key object that
                // is not bound to the key store, so encrypting with it does not need a
                // fingerprint.
                PublicKey unrestricted = KeyFactory.getInstance(publicKey.getAlgorithm()).generatePublic(
                        new X509EncodedKeySpec(publicKey.getEncoded()));

                // SHA-256 is the main OAEP digest and MGF1 uses SHA-1; the decrypt branch passes
                // the same pair, since any mismatch makes decryption fail.
                OAEPParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1",
                        MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

                base.cipher.init(mode, unrestricted, spec);
            } else {
                // The private key stays in the key store; decryption with it only succeeds after
                // the cipher is authorised by a fingerprint. The same OAEP pair as above.
                PrivateKey privateKey = (PrivateKey) base.keyStore.getKey(base.keyName, null);
                base.cipher.init(mode, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                        MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            }

            result = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // the key was invalidated, e.g. after the enrolled fingerprints changed
            LOG.logEntry();
            // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so it must
            // be caught before the multi-catch below; this turns invalidation into a false result
            // instead of an exception.
            result = false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException
                | InvalidKeySpecException e) {
            // Any other key store or cipher failure is treated as unrecoverable and rethrown
            // unchecked.
            throw new RuntimeException("Failed to initialize Cipher", e);
        }

        return result;
    }

    /*------------------------------------------------------------------------------
        * Checks if the key is available
        * @return true = key exist, false = key does not exist, invalid state,
        *         could not access the key store
        *------------------------------------------------------------------------------*/
    public static boolean isKeyPresent(final RBCFingerprintBase base) {
        boolean result;
        try {
            base.keyStore.load(null);

            // check if there's the key in the key store
            result = ((PrivateKey) base.keyStore.getKey(base.keyName, null) != null);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                NoSuchAlgorithmException ke) {
            // Every key store failure, including a key that cannot be recovered, is reported as
            // absent rather than thrown.
            result = false;
        }

        return result;
    }

    /*------------------------------------------------------------------------------
        * Check if the key has been invalidated
        * @return true = fingerprints are enrolled, the key is present and the cipher could not
        *         be initialized for decryption because the key was invalidated, false = otherwise
        *------------------------------------------------------------------------------*/
    public static boolean isKeyInvalidated(RBCFingerprintHelper helper) {
        // Only a present key that fails to initialise counts as invalidated. If no fingerprints
        // are enrolled or no key exists, the result is false, and isKeyPresent, not this method,
        // reports the missing key.
        return (isFingerprintEnrolled(helper) && isKeyPresent(helper) && !initCipher(helper, Cipher.DECRYPT_MODE));
    }
}
