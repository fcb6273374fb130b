package com.valvario.mobile.xxv0.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.valvario.mobile.xxv0.framework.security.RBCCallbackHandler;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.security.keystore.KeyStore;
import com.valvario.mobile.xxv0.framework.security.keystore.RBCKeyStore;
import com.valvario.mobile.xxv0.framework.security.keystore.util.Crypto;
import com.valvario.mobile.xxv0.framework.security.keystore.util.PRNGFixes;
import com.valvario.mobile.xxv0.framework.ui.RBCBaseApp;

import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility Class for persisting values to Device's KeyStore
 */
class RBCSecureStorageUtils {

	/**
	 * Name of Class
	 */
	private static final String className = RBCSecureStorageUtils.class.getName();

	/**
	 * Define the Logger
	 */
    static final RBCLogger logger = RBCLogger.getLogger(className);

    /**
     * Below API 18 the platform-backed RBCKeyStore is skipped and the older KeyStore is used
     * instead.
     */
    private static final boolean isKeyStoreSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    private static KeyStore keyStore = null;
    private static final byte []keyName = new byte []{0x2D, 0x78};
    private static SecurePreferences securePreferences;
    private static byte[] encryptionKey = null;

    static {
        // This runs before any key material is generated, so the key generation below uses the
        // PRNG after this call has run.
        PRNGFixes.apply();
        if (isKeyStoreSupported){
            keyStore = RBCKeyStore.obtain(RBCMobileSecurityAPI.getContext(), "RBCSecureStorage");
            logger.logEntry();
        }
        else {
            keyStore = KeyStore.getInstance();
            logger.logEntry();
        }
        securePreferences = new SecurePreferences();
        // The bytes are decoded as UTF-8 to form the name under which the encryption key is stored
        // in either backend.
        String thisKeyName = new String(keyName, Charset.forName("UTF-8"));
        // Check if the encryption key is kept in Secure Preferences
        if (securePreferences.containsHashedKey(thisKeyName)){
            // Code that acts when encryption key is inside compatible storage
            encryptionKey = Base64.decode(securePreferences.getHashedString(thisKeyName, new RBCCallbackHandler() {
                @Override
                public void handle(final Object result) {
                    // When the key comes from the preferences, the keystore is dropped so later
                    // reads and writes go to the preferences only.
                    keyStore = null;
                    logger.logStart();
                }
            }), Base64.DEFAULT);
        }
        else {
            try {
                // Check if the there is keystore and it does not have the encryption key
                if (keyStore != null && keyStore.contains(thisKeyName) == false){
                    // Generate key and store it.
                    encryptionKey = Crypto.generateAesKey().getEncoded();
                    // Check if key saved successfully
                    if (keyStore.put(thisKeyName, encryptionKey) == false) {
                        // The key was not saved
                        keyStore.getStatus();
                        // Use compatible storage to keep the key safe
                        logger.logWarning(); // Report missed keystore feature.
                        new StringBuilder("Device has device/screen lock: ").append(RBCMobileSecurityAPI.isDeviceSecure());
                        logger.logStart();
                        keyStore = null;
                        if (securePreferences.getPreferences() != null){
                            securePreferences.putHashedString(thisKeyName, Base64.encodeToString(encryptionKey, Base64.DEFAULT), new RBCCallbackHandler() {
                                @Override
                                public void handle(final Object result) {
                                    logger.logStart();
                                }
                            });
                        }
                        else {
                            logger.logStart();
                        }
                    }
                    else {
                        logger.logEntry();
                    }
                }
                else {
                    // This branch also runs when keyStore is null, and the dereference then throws
                    // into the catch below, which falls back to the preferences.
                    encryptionKey = keyStore.get(thisKeyName);
                    logger.logEntry();
                }
            } catch (Exception e) {
                // Use compatible storage to keep the key
                logger.logFailure();
                // From here on every set goes to the preferences, because the keystore reference
                // is cleared.
                keyStore = null;
                if (encryptionKey == null) {
                    try {
                        encryptionKey = Crypto.generateAesKey().getEncoded();
                    } catch (Exception ex) {
                        logger.logFailure();
                    }
                }
                if (encryptionKey != null && securePreferences.getPreferences() != null){
                    // If the exception came before key generation, a key is generated above
                    // before it is encoded here.
                    securePreferences.putHashedString(thisKeyName, Base64.encodeToString(encryptionKey, Base64.DEFAULT), new RBCCallbackHandler() {
                        @Override
                        public void handle(final Object result) {
                            logger.logStart();
                        }
                    });
                }
                else {
                    logger.logStart();
                }
            }
        }

    }

	/**
	 * This method will set the value into keychain in specified id; empty data
	 * removes the stored value
	 *
	 * @param key
	 *            Id to save value to
	 * @param data
	 *            Value to store
	 * @return boolean false if the key is empty, true otherwise
	 */
    protected static boolean setBytesIntoKeyChain(final String key, byte[] data) {
        boolean result = false;
	    new StringBuilder("RBCSecureStorageUtils.setBytesIntoKeyChain: ").append(key).append(" / ").append(data);
	    logger.logEntry();
        // An empty or null key returns false; any non-empty key returns true, even if nothing was
        // stored.
        if (!StringUtils.isEmpty(key)) {
            result = true;
            if (data != null && data.length != 0){
                // The caller passes the Base64-decoded secret, and it is encoded again before
                // storing, so the stored value is the Base64 text that getBytesFromKeyChain returns.
                byte[] originalData = Base64.encode(data, Base64.DEFAULT);
                boolean saved = false;
                if (keyStore != null){
                    saved = keyStore.put(key, originalData);
                }
                // Check is the storage was not handled
                if (!saved){
                    // After one failed keystore write, all later calls in the process use the
                    // preferences only.
                    keyStore = null; // just to be sure that the RBCKeyStore is not used
                    // Fall back to compatible storage
                    securePreferences.putHashedString(key, Base64.encodeToString(originalData, Base64.DEFAULT), new RBCCallbackHandler() {
                        @Override
                        public void handle(final Object result) {
                            new StringBuilder("RBCSecureStorageUtils.setStringIntoKeyChain for compatible: ").append(key);
                            logger.logEntry();
                        }
                    });
                }
                else if (securePreferences.containsHashedKey(key)){
                    securePreferences.removeHashedKey(key, new RBCCallbackHandler() {
                        @Override
                        public void handle(final Object result) {
                            logger.logEntry();
                        }
                    });
                }
            }
            else {
                logger.logEntry();
                // This repeats the outer check and is always true here.
                if (!StringUtils.isEmpty(key)) {
                    // The preferences are checked first, so a value held in both places is removed
                    // only from the preferences.
                    if (securePreferences.containsHashedKey(key)){
                        securePreferences.removeHashedKey(key, new RBCCallbackHandler() {
                            @Override
                            public void handle(final Object result) {
                                new StringBuilder("RBCSecureStorageUtils.removeFromKeyChain for compatible: ").append(key);
                                logger.logEntry();
                            }
                        });
                    }

                    else if (keyStore != null && keyStore.contains(key)){
                        keyStore.remove(key);
                    }
                }
            }
        }
        return result;
    }

	/**
	 * This method will get the bytes from keychain in specified id
	 *
	 * @param key
	 *            Id to get value from
	 * @return original bytes from the keychain
	 */
    protected static byte[] getBytesFromKeyChain(final String key) {
        logger.logEntry();
        byte[] result = null;
        if (!StringUtils.isEmpty(key)) {
            // Reads favour the preferences over the keystore, matching the lookup order in
            // hasKeyInKeyChain.
            if (securePreferences.containsHashedKey(key)) {
                result = Base64.decode(securePreferences.getHashedString(key, new RBCCallbackHandler() {
                    @Override
                    public void handle(final Object result1) {
                        new StringBuilder("RBCSecureStorageUtils.getBytesFromKeyChain for compatible: ").append(key);
                        logger.logEntry();
                    }
                }), Base64.DEFAULT);
            } else if (keyStore != null && keyStore.contains(key)) {
                result = keyStore.get(key);
                if (result != null){
                    // An empty array from the keystore is reported as null, the same result as a
                    // missing key.
                    if (result.length <= 0){
                        result = null;
                    }
                }
            }
        }
        return result;
    }

	/**
	 * This method checks for the existence of the specified key in keychain
	 * storage
	 *
	 * @param key
	 *            Identifier to check for value
	 * @return boolean if key exists or not
	 */
    protected static boolean hasKeyInKeyChain(final String key) {
        logger.logEntry();
        boolean result = false;
        if (!StringUtils.isEmpty(key)) {
            if (securePreferences.containsHashedKey(key)) {
                result = true;
            } else if (keyStore != null && keyStore.contains(key)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * This is a SharedPreferences wrapper in which both keys and values pass through
     * RBCDigestUtils.encrypt before storage.
     */
    static private class SecurePreferences {
        private static SharedPreferences preferences;

        static SharedPreferences getPreferences(){
            // The preferences are cached once they are found; while there is no app context, each
            // call tries again and returns null.
            if(preferences != null){
                return preferences;
            } else {
                Context context = RBCBaseApp.getAppContext();
                if(context != null){
                    preferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE);
                }
                return preferences;
            }
        }

        static void putHashedString(String key, String value, RBCCallbackHandler handler ) {
            SharedPreferences preferences = getPreferences();
            if(preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(RBCDigestUtils.encrypt(key), RBCDigestUtils.encrypt(value));
                // commit writes synchronously, so the value is on disk before the handler runs.
                editor.commit();
                handler.handle(null);
            }
        }

        static String getHashedString(String key, RBCCallbackHandler handler) {
            SharedPreferences preferences = getPreferences();
            String result = null;
            if(preferences != null) {
                // The key must be transformed the same way as in putHashedString, or the lookup
                // misses.
                if(preferences.contains(RBCDigestUtils.encrypt(key))){
                    result = RBCDigestUtils.decrypt(preferences.getString(RBCDigestUtils.encrypt(key), null));
                    // The handler runs only when the key was present; when it is absent, the
                    // method returns null without calling it.
                    handler.handle(null);
                }
            }
            return result;
        }

        static void removeHashedKey(String key, RBCCallbackHandler handler) {
            SharedPreferences preferences = getPreferences();
            if(preferences != null) {
                if(preferences.contains(RBCDigestUtils.encrypt(key))){
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove(RBCDigestUtils.encrypt(key));
                    editor.commit();
                    handler.handle(null);
                }
            }
        }

        static boolean containsHashedKey(String key) {
            boolean result = false;
            SharedPreferences preferences = getPreferences();
            if(preferences != null) {
                if(preferences.contains(RBCDigestUtils.encrypt(key))){
                    result = true;
                }
            }
            return result;
        }
    }

}
