/*
 * Declares the cryptographic operations offered to the rest of the app: creating secret, wipeable
 * and asymmetric keys, encrypting and decrypting with a given key and IV or with a key held under
 * a keystore alias, and byte helpers such as random bytes and concatenation. The alias-based
 * decrypt methods declare KeyMissingException, and the two keystore-key methods are marked for API
 * level 23.
 */
package com.dorvonor.mobile.crypto.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.dorvonor.mobile.crypto.exception.KeyMissingException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.crypto.SecretKey;

public interface Crypto {
    SecretKey createSecretKey(String alias, byte[] seed);
    WipeableKey createWipeableKey(byte[] seed);
    KeyPair createKeyPair(Context applicationContext, String alias, Date start, Date end, BigInteger serialNumber,
                          String subject);
    KeyPair createKeyPair(Context context, String keystoreAlias);
    byte[] decryptFromKeyAlias(String alias, byte[] ciphertext) throws KeyMissingException;
    void deleteKey(String keystoreAlias);
    byte[] encrypt(byte[] plainTextBytes, SecretKey key, byte[] iv);
    byte[] encryptWithKeyAlias(byte[] plainTextBytes, String alias);
    byte[] getRandomBytes();
    byte[] getKeyBytes(WipeableKey wipeableKey);
    byte[] decrypt(byte[] ciphertextBytes, SecretKey key, byte[] iv);
    byte[] toBytes(String plaintext);
    boolean hasKey(String keyAlias);
    byte[] concatBytes(byte[] one, byte[] two);
    byte[] decryptBytes(byte[] ciphertextWithIV);
    byte[] decryptWithKeyAlias(byte[] ciphertextBytes, String alias) throws KeyMissingException;
    @TargetApi(Build.VERSION_CODES.M)
    byte[] encryptWithKeyStoreKey (String keystoreAlias, byte[] plainTextBytes);
    @TargetApi(Build.VERSION_CODES.M)
    void createTimedKeyPair(String alias) throws CertificateException, NoSuchAlgorithmException, KeyStoreException,
            NoSuchProviderException, InvalidAlgorithmParameterException, IOException;

}
