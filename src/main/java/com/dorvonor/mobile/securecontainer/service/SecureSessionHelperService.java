/*
 * Manages session state for the credential manager exchange. The session id and the session blob
 * live in the preferences helper; the blob is stored as raw bytes and converted to and from Base64
 * text only at the public edges. The binding key pair is created under a single alias in the
 * crypto service. loadSessionKeys decrypts the stored blob with that alias on every session data
 * call, and the parsed keys are wiped afterwards. decryptSessionData expects session data as
 * ciphertext followed by a 32-byte tag.
 */
package com.dorvonor.mobile.securecontainer.service;

import android.content.pm.PackageManager;

import com.dorvonor.mobile.crypto.api.Crypto;
import com.dorvonor.mobile.crypto.api.WipeableKey;
import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.utility.Base64;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;
import com.dorvonor.mobile.securecontainer.model.SessionKeyBlob;
import com.dorvonor.mobile.securecontainer.utils.DateTimeFormat;
import com.dorvonor.mobile.securecontainer.utils.DateUtilities;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Date;

/**
 * Keeps the secure session with the credential manager: the device binding key that signs the
 * session nonce, the session ids, and the session key blob (sent encrypted for the binding key)
 * whose keys protect the session data.
 */
public class SecureSessionHelperService {

    /**
     * This alias is shared by key creation, lookup, export, nonce handling and blob decryption, so
     * changing it leaves an existing key pair unreachable.
     */
    private static final String BINDING_KEY = "ST_BINDING_KEY";

    private final Crypto crypto;
    private final PreferencesHelper preferences;

    public SecureSessionHelperService(ServicesFactory servicesFactory) {
        this.crypto = servicesFactory.getCrypto();
        this.preferences = servicesFactory.getPreferencesHelper();
    }

    public final void clearSession() {
        preferences.clearSession();
    }

    public final String getSessionIdFromCM() {
        return preferences.getSessionId();
    }

    public final void storeSessionIdFromCM(String sessionId) {
        preferences.setSessionId(sessionId);
    }

    /**
     * Takes Base64 text and stores the decoded bytes. getStoredSessionKey re-encodes them and
     * returns null when no blob is stored.
     */
    public final void storeSessionKey(String sessionKey) {
        preferences.setSessionBlob(Base64.decode(StringUtilities.toUtf8Bytes(sessionKey)));
    }

    public final String getStoredSessionKey() {
        final byte[] sessionBlob = preferences.getSessionBlob();
        return sessionBlob == null ? null : Base64.encode(sessionBlob);
    }

    public final byte[] signNonce(String nonce) throws GeneralSecurityException, IOException,
            PackageManager.NameNotFoundException, KeyMissingException {
        return crypto.decryptFromKeyAlias(BINDING_KEY, StringUtilities.toUtf8Bytes(nonce));
    }

    /**
     * The creation time is recorded in YYYY_MM_DD_HH_MM_SS format before the result is checked.
     * The return value only says whether the alias exists afterwards.
     */
    public final Boolean generateBindingKey(String subject, BigInteger serialNumber, Date startDate, Date endDate) {
        crypto.createKeyPair(SecureContainerConfig.getContext(), BINDING_KEY, startDate, endDate, serialNumber, subject);
        preferences.setKeyPairCreationDateTime(DateUtilities.format(new Date(), DateTimeFormat.YYYY_MM_DD_HH_MM_SS));
        return crypto.hasKey(BINDING_KEY);
    }

    /**
     * The binding key is handed to the server as its certificate.
     */
    public final String getBindingKey() {
        return Base64.encode(crypto.toBytes(BINDING_KEY));
    }

    public final boolean hasBindingKey() throws CertificateException, NoSuchAlgorithmException, KeyStoreException,
            IOException {
        // Queries the AndroidKeyStore directly; load(null) must be called before the store can be
        // read.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore.containsAlias(BINDING_KEY);
    }

    /**
     * Returns the data encrypted with the session encryption key, followed by its MAC.
     */
    public final byte[] encryptSessionData(byte[] data) throws KeyMissingException {
        // The output is the ciphertext followed by the tag. For 48 bytes of ciphertext and a
        // 32-byte tag the result is 80 bytes, which decryptSessionData splits back at length minus
        // 32.
        SessionKeyBlob sessionKeys = loadSessionKeys();
        try {
            byte[] encrypted = crypto.encrypt(data, new WipeableKey(sessionKeys.skENC, "AES"), CryptoOperationsServiceImpl.zeroIv);
            // A clone of skMAC is handed over, so the bytes passed to the call are separate from
            // the array that wipe() clears.
            byte[] mac = crypto.concatBytes(encrypted, sessionKeys.skMAC.clone());
            byte[] result = new byte[encrypted.length + mac.length];
            System.arraycopy(encrypted, 0, result, 0, encrypted.length);
            System.arraycopy(mac, 0, result, encrypted.length, mac.length);
            return result;
        } finally {
            // Runs on both success and failure, so the decrypted session keys are cleared after
            // every single use.
            sessionKeys.wipe();
        }
    }

    public final byte[] decryptSessionData(byte[] data) throws KeyMissingException {
        SessionKeyBlob sessionKeys = loadSessionKeys();
        try {
            // Input shorter than 32 bytes gives a negative array size here and throws. For an
            // 80-byte input the split is 48 bytes of ciphertext and 32 bytes of tag.
            byte[] encrypted = new byte[data.length - 32];
            byte[] mac = new byte[32];
            System.arraycopy(data, 0, encrypted, 0, encrypted.length);
            System.arraycopy(data, encrypted.length, mac, 0, 32);
            // The tag is recomputed over the ciphertext and compared with MessageDigest.isEqual;
            // any mismatch throws before decryption is attempted.
            if (!MessageDigest.isEqual(mac, crypto.concatBytes(encrypted, sessionKeys.skMAC.clone()))) {
                throw new RuntimeException("Invalid mac");
            }
            return crypto.decrypt(encrypted, new WipeableKey(sessionKeys.skENC, "AES"), CryptoOperationsServiceImpl.zeroIv);
        } finally {
            sessionKeys.wipe();
        }
    }

    private SessionKeyBlob loadSessionKeys() throws KeyMissingException {
        // Nothing is cached: the blob is read from preferences and decrypted under the binding key
        // alias on every call. The caller is responsible for wiping the result.
        return new SessionKeyBlob(crypto.decryptWithKeyAlias(preferences.getSessionBlob(), BINDING_KEY));
    }
}
