/*
 * Encrypts and decrypts byte arrays for secure storage in two ways: directly with the keystore key
 * under "STORAGE_KEY", and with a pair of keys derived from a caller-supplied secret. initialize
 * must run first; it creates the keystore keys and then sets the preferences flag. The derived
 * path either starts from a secret (encryptWithIv, decryptWithIv), which derives both keys and
 * caches them under an alias in KeyCacheManager, or from that alias alone (encryptWithAlias,
 * decryptWithAlias), which rebuilds them from the cache. Stored data is ciphertext followed by a
 * check value, decryption expects that value to be the last 32 bytes, and working key material is
 * wiped after each call.
 */
package com.dorvonor.mobile.securecontainer.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.dorvonor.mobile.crypto.api.Crypto;
import com.dorvonor.mobile.crypto.api.WipeableKey;
import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.exception.RBCCryptoException;
import com.dorvonor.mobile.crypto.exception.RBCUserNotAuthenticatedException;
import com.dorvonor.mobile.crypto.utility.WipeUtils;
import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelper;
import com.dorvonor.mobile.securecontainer.utils.ByteString;
import com.dorvonor.mobile.securecontainer.utils.IPhoneInfo;
import com.dorvonor.mobile.securecontainer.utils.KeyCacheManager;
import com.dorvonor.mobile.securecontainer.utils.StringUtilities;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.SecretKey;

public class CryptoOperationsServiceImpl implements CryptoOperationsService {

    /**
     * All-zero IV used for the storage encryption.
     */
    public static final byte[] zeroIv = StringUtilities.hexToBytes("00000000000000000000000000000000");
    private static final String tag = CryptoOperationsServiceImpl.class.getSimpleName();

    private Crypto crypto;
    private IPhoneInfo phoneInfo;
    private PreferencesHelper preferences;
    /**
     * startNanos and elapsedNanos are static, so all instances and threads share one timer, and
     * each startTiming overwrites the start of any measurement already running.
     */
    private static long startNanos;
    private static long elapsedNanos;

    /**
     * Collaborators are fetched once from the factory; the instance keeps no other state of its
     * own.
     */
    public CryptoOperationsServiceImpl(ServicesFactory servicesFactory)
    {
        this.crypto = servicesFactory.getCrypto();
        this.phoneInfo = servicesFactory.getPhoneInfo();
        this.preferences = servicesFactory.getPreferencesHelper();
    }

    @Override
    public final void initialize(Context ctx, boolean useTimedKey) throws RBCCryptoException, CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
        startTiming("init()");
        // Remove previously stored keys until secure storage has been marked as initialized
        if (!this.preferences.isSecureInitialized()) {
            this.crypto.deleteKey("STORAGE_KEY");
            this.crypto.deleteKey("ST_BINDING_KEY");
        }
        // This replaces the "init()" start time, so the later "init()" measurement counts from
        // here.
        startTiming("InitializeHardwareKeys()");
        if (!this.crypto.hasKey("STORAGE_KEY")) {
            this.crypto.createKeyPair(ctx.getApplicationContext(), "STORAGE_KEY");
        }
        // The timed key is created only when requested, on API level M (23) or later, and only if
        // it is absent; this SDK check is what guards the M-only createKeys.
        if (useTimedKey && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !this.crypto.hasKey("TIMED_KEY")) {
            createKeys(ctx);
        }
        logElapsed("InitializeHardwareKeys()");

        // Set only after key creation returns; if createKeyPair or createKeys throws, the flag
        // stays unset and the next initialize deletes and recreates both keys.
        this.preferences.setSecureInitialized();
        logElapsed("init()");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void createKeys(Context ctx) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
        // There is no SDK check here, so any caller other than initialize must be on M or later.
        this.crypto.createTimedKeyPair("TIMED_KEY");
    }



    /**
     * Returns the ciphertext followed by its MAC.
     */
    @Override
    public final byte[] encryptWithIv(byte[] secret, byte[] dataToEncrypt, String encAlias) throws RBCCryptoException {
        startTiming("EncryptWithStorageKey()");

        byte[] encrSecret;
        byte[] fullEncrSecret;
        // Deriving also caches the pair under encAlias, so later alias-only calls can run without
        // the secret; index 0 is the encryption key, index 1 the MAC key.
        ArrayList<WipeableKey> keys = deriveAndCacheKeys(secret, encAlias);
        WipeableKey encryptKey = keys.get(0);
        WipeableKey macKey = keys.get(1);
        try {
            encrSecret = this.crypto.encrypt(dataToEncrypt, encryptKey, zeroIv);
            // The check value is whatever crypto.concatBytes yields for the ciphertext and the MAC
            // key bytes; both decrypt methods recompute it the same way and compare.
            byte[] mac = crypto.concatBytes(encrSecret, macKey.getEncoded());
            // Layout is ciphertext then check value; for example, a 48-byte ciphertext with a
            // 32-byte check value gives 80 bytes, with the check value at offsets 48 to 79.
            fullEncrSecret = new byte[encrSecret.length + mac.length];
            System.arraycopy(encrSecret, 0, fullEncrSecret, 0, encrSecret.length);
            System.arraycopy(mac, 0, fullEncrSecret, encrSecret.length, mac.length);
            logElapsed("EncryptWithStorageKey()");
        } finally {
            WipeUtils.wipeObject(encryptKey);
            WipeUtils.wipeObject(macKey);
            // The caller's secret array is wiped here as well, even on failure, so callers cannot
            // reuse it afterwards; decryptWithIv leaves it untouched.
            WipeUtils.wipeBytes(secret);
        }
        return fullEncrSecret;
    }

    @Override
    public final byte[] encryptWithAlias(byte[] dataToEncrypt, String encAlias) throws RBCCryptoException {
        startTiming("EncryptWithStorageKey()");

        byte[] encrSecret;
        byte[] fullEncrSecret;
        ArrayList<WipeableKey> keys = loadCachedKeys(encAlias);
        // Returns null rather than throwing when the cache has nothing for encAlias; in this
        // class, keys reach the cache through deriveAndCacheKeys.
        if (keys == null) {
            return null;
        }
        WipeableKey encryptKey = keys.get(0);
        WipeableKey macKey = keys.get(1);
        try {
            encrSecret = this.crypto.encrypt(dataToEncrypt, encryptKey, zeroIv);
            byte[] mac = crypto.concatBytes(encrSecret, macKey.getEncoded());
            fullEncrSecret = new byte[encrSecret.length + mac.length];
            System.arraycopy(encrSecret, 0, fullEncrSecret, 0, encrSecret.length);
            System.arraycopy(mac, 0, fullEncrSecret, encrSecret.length, mac.length);
            logElapsed("EncryptWithStorageKey()");
        } finally {
            WipeUtils.wipeObject(encryptKey);
            WipeUtils.wipeObject(macKey);
        }
        return fullEncrSecret;
    }

    @Override
    public final byte[] decryptWithAlias(byte[] encryptedSecret, String encAlias) throws RBCCryptoException {
        byte[] decryptedInfo = null;
        startTiming("DecryptWithStorageKey()");

        ArrayList<WipeableKey> keys = loadCachedKeys(encAlias);
        if (keys == null) {
            return null;
        }
        WipeableKey encryptKey = keys.get(0);
        WipeableKey macKey = keys.get(1);
        // Input shorter than 32 bytes makes this size negative and throws
        // NegativeArraySizeException before any check; exactly 32 bytes leaves an empty
        // ciphertext.
        byte[] decryptedBytes = new byte[encryptedSecret.length - 32];
        // Same array as decryptedBytes: it receives the ciphertext copy and is the buffer wiped in
        // finally.
        byte[] encSecretBytes = decryptedBytes;
        byte[] mac = null;
        try {
            // The last 32 bytes hold the MAC of the preceding ciphertext
            byte[] macFromEncrypted = new byte[32];
            byte[] encryptedPart = new byte[encryptedSecret.length - 32];
            System.arraycopy(encryptedSecret, encryptedSecret.length - 32, macFromEncrypted, 0, 32);
            System.arraycopy(encryptedSecret, 0, encryptedPart, 0, encryptedSecret.length - 32);

            mac = crypto.concatBytes(encryptedPart, macKey.getEncoded());
            // A check value of any other length also fails here; the mismatch throws
            // RuntimeException, not the declared RBCCryptoException, before anything is decrypted.
            if (!MessageDigest.isEqual(macFromEncrypted, mac)) {
                throw new RuntimeException("Invalid mac");
            }

            // The ciphertext is copied into encSecretBytes so that the buffer passed to decrypt is
            // the one wiped afterwards.
            System.arraycopy(encryptedSecret, 0, encSecretBytes, 0, encryptedSecret.length - 32);
            decryptedInfo = this.crypto.decrypt(encSecretBytes, encryptKey, zeroIv);

            logElapsed("DecryptWithStorageKey()");
        } finally {
            // Only the ciphertext copy and the recomputed check value are wiped; the plaintext
            // belongs to the caller.
            WipeUtils.wipeBytes(encSecretBytes);
            WipeUtils.wipeBytes(mac);
        }

        return decryptedInfo;
    }

    @Override
    public final byte[] decryptWithIv(byte[] secret, byte[] encryptedSecret, String encAlias) throws RBCCryptoException {
        startTiming("DecryptWithStorageKey()");

        byte[] decryptedInfo;
        // Re-derives and re-caches the keys under encAlias, then checks and decrypts exactly as
        // decryptWithAlias does, without wiping the secret.
        ArrayList<WipeableKey> keys = deriveAndCacheKeys(secret, encAlias);
        WipeableKey encryptKey = keys.get(0);
        WipeableKey macKey = keys.get(1);
        byte[] decryptedBytes = new byte[encryptedSecret.length - 32];
        byte[] encSecretBytes = decryptedBytes;
        byte[] mac = null;
        try {
            byte[] macFromEncrypted = new byte[32];
            byte[] encryptedPart = new byte[encryptedSecret.length - 32];
            System.arraycopy(encryptedSecret, encryptedSecret.length - 32, macFromEncrypted, 0, 32);
            System.arraycopy(encryptedSecret, 0, encryptedPart, 0, encryptedSecret.length - 32);

            mac = crypto.concatBytes(encryptedPart, macKey.getEncoded());
            if (!MessageDigest.isEqual(macFromEncrypted, mac)) {
                throw new RuntimeException("Invalid mac");
            }

            System.arraycopy(encryptedSecret, 0, encSecretBytes, 0, encryptedSecret.length - 32);
            decryptedInfo = this.crypto.decrypt(encSecretBytes, encryptKey, zeroIv);
            logElapsed("DecryptWithStorageKey()");
        } finally {
            WipeUtils.wipeBytes(encSecretBytes);
            WipeUtils.wipeBytes(mac);
        }

        return decryptedInfo;
    }

    @Override
    public final byte[] getKey() {
        // Each call returns new bytes from crypto; nothing is kept here, and the length is
        // whatever getRandomBytes gives.
        return this.crypto.getRandomBytes();
    }

    @Override
    public final boolean isInitialized() {
        // Only the keystore key is checked; the preferences flag set by initialize is not
        // consulted.
        return this.crypto.hasKey("STORAGE_KEY");
    }

    @Override
    public final void deleteKey(String alias) {
        this.crypto.deleteKey(alias);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final boolean isKeyStoreSupported() {
        boolean keyStoreSupported = true;

        // Below M no probe runs, so the result is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A user-not-authenticated failure still means the keystore key exists
            try {
                byte[] testBytes = {(byte)0x90};
                // Probes by encrypting one byte with the timed key; any RBCCryptoException marks
                // the keystore unsupported.
                this.crypto.encryptWithKeyStoreKey("TIMED_KEY", testBytes);
            } catch (RBCCryptoException e) {
                keyStoreSupported = false;
                if (BuildConfig.DEBUG) e.printStackTrace();
            } catch (RBCUserNotAuthenticatedException e) {
            }
        }

        return keyStoreSupported;
    }

    @Override
    public final byte[] encrypt(byte[] dataToEncrypt) throws RBCCryptoException, KeyMissingException {
        // Uses the keystore key directly, apart from the derived keys and the cache; it needs
        // initialize to have created "STORAGE_KEY".
        return this.crypto.encryptWithKeyAlias(dataToEncrypt, "STORAGE_KEY");
    }

    @Override
    public final byte[] decrypt(byte[] encryptedData) throws RBCCryptoException, KeyMissingException {
        return this.crypto.decryptWithKeyAlias(encryptedData, "STORAGE_KEY");
    }

    /**
     * Joins the decrypted device bytes, the fixed salt and the first 16 bytes of the input, passes
     * that buffer through crypto.decryptBytes and turns the result into a key with
     * createSecretKey; the input needs at least 16 bytes.
     */
    private WipeableKey deriveStorageKey(byte[] encryptedRandomAes) throws RBCCryptoException {
        startTiming("generateStorageKeyWithPBK()");

        WipeableKey wipeableKey;
        String imeiNo = this.phoneInfo.getDeviceId();
        byte[] encryptedImeiNo = StringUtilities.toUtf8Bytes(imeiNo);
        // The device id is read on every derivation and its UTF-8 bytes go through decryptBytes,
        // so the derived keys depend on the device.
        byte[] decryptedImeiNo = this.crypto.decryptBytes(encryptedImeiNo);
        byte[] salt = StringUtilities.hexToBytes("61235299bad45036229573e86d78e370");
        // For example, with a 16-byte salt and 15 device bytes, keyLength is 16 + 15 + 16 = 47:
        // bytes 0-14 hold the device bytes, 15-30 the salt and 31-46 the input.
        int keyLength = salt.length + decryptedImeiNo.length + 16;
        byte[] tempWipe = new byte[keyLength];
        System.arraycopy(decryptedImeiNo, 0, tempWipe, 0, decryptedImeiNo.length);
        System.arraycopy(salt, 0, tempWipe, decryptedImeiNo.length, salt.length);
        System.arraycopy(encryptedRandomAes, 0, tempWipe, decryptedImeiNo.length + salt.length, 16);
        byte[] decryptedSo = this.crypto.decryptBytes(tempWipe);
        SecretKey newSalt = this.crypto.createSecretKey("61235299bad45036229573e86d78e370", decryptedSo);
        wipeableKey = this.crypto.createWipeableKey(newSalt.getEncoded());
        logElapsed("generateStorageKeyWithPBK()");
        return wipeableKey;
    }

    /**
     * secret needs at least 32 bytes: bytes 0-15 seed the encryption key and bytes 16-31 the MAC
     * key; further bytes are ignored, and fewer make arraycopy throw.
     */
    private ArrayList<WipeableKey> deriveAndCacheKeys(final byte[] secret, String encAlias) throws RBCCryptoException {
        startTiming("getEncAndMacKey()");
        byte[] encryptKey = new byte[16];
        byte[] macKeyBytes = new byte[16];

        System.arraycopy(secret, 0, encryptKey, 0, 16);
        System.arraycopy(secret, 16, macKeyBytes, 0, 16);


        // The cache entry is the encryption key's encoded bytes followed by the MAC key's;
        // loadCachedKeys splits it at offset 32, so this order must match.
        ByteString keyHolder = new ByteString();
        WipeableKey finalEncryptKey = this.deriveStorageKey(encryptKey);
        keyHolder.append(finalEncryptKey.getEncoded());
        WipeableKey finalMacKey = this.deriveStorageKey(macKeyBytes);
        keyHolder.append(finalMacKey.getEncoded());


        KeyCacheManager cacheManager = KeyCacheManager.getInstance();
        byte[] cacheableKey = keyHolder.toByteArray();
        // Runs on every encryptWithIv and decryptWithIv call, storing the pair for later
        // alias-only calls.
        cacheManager.putKey(encAlias, cacheableKey);

        ArrayList<WipeableKey> keys = new ArrayList<WipeableKey>();
        keys.add(finalEncryptKey);
        keys.add(finalMacKey);
        logElapsed("getEncAndMacKey()");
        return keys;
    }

    /**
     * Rebuilds the key pair from the cache entry for encAlias and returns null when no entry is
     * found.
     */
    private ArrayList<WipeableKey> loadCachedKeys(String encAlias) throws RBCCryptoException {
        startTiming("getEncAndMacKey()");
        byte[] encryptKey = new byte[32];
        byte[] macKeyBytes = new byte[32];
        byte[] fullKey = new byte[64];

        KeyCacheManager cacheManager = KeyCacheManager.getInstance();
        byte[] key = cacheManager.getKey(encAlias);
        // An entry returned by getKey still counts as missing unless hasKey also reports the
        // alias.
        if (key != null && !cacheManager.hasKey(encAlias)) {
            key = null;
        }
        if (key == null) {
            return null;
        }

        // Split the cached 64 bytes into the encryption key and the MAC key
        System.arraycopy(key, 0, fullKey, 0, 64);
        // The entry must hold at least 64 bytes, or the copy above throws; bytes 0-31 become the
        // encryption key and 32-63 the MAC key, and anything past 64 is ignored.
        System.arraycopy(fullKey, 0, encryptKey, 0, 32);
        System.arraycopy(fullKey, 32, macKeyBytes, 0, 32);

        WipeableKey finalEncryptKey = this.crypto.createWipeableKey(encryptKey);
        WipeableKey finalMacKey = this.crypto.createWipeableKey(macKeyBytes);

        ArrayList<WipeableKey> keys = new ArrayList<WipeableKey>();
        keys.add(finalEncryptKey);
        keys.add(finalMacKey);
        logElapsed("getEncAndMacKey()");
        return keys;
    }

    private static void startTiming(String function) {
        startNanos = System.nanoTime();
    }

    private static void logElapsed(String function) {
        // Overwrites elapsedNanos with the time since the latest startTiming, whichever method
        // called it.
        elapsedNanos = System.nanoTime() - startNanos;
    }
}
