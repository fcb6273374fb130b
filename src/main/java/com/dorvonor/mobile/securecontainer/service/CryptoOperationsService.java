/*
 * Contract for a key-backed crypto service. Callers initialise it with a Context, may create keys,
 * and then encrypt or decrypt byte arrays with a default key, a named key alias, or an explicit IV
 * plus alias. isInitialized reports whether the service is ready.
 */
package com.dorvonor.mobile.securecontainer.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.exception.RBCCryptoException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

public interface CryptoOperationsService {

    void initialize(Context context, boolean canPrompt) throws GeneralSecurityException, IOException;

    @TargetApi(Build.VERSION_CODES.M)
    void createKeys(Context context) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException;

    byte[] getKey();
    void deleteKey(String keyAlias);

    /**
     * Only the default-key variants declare KeyMissingException, while the alias and IV variants
     * declare only RBCCryptoException.
     */
    byte[] encrypt(byte[] cipherText) throws RBCCryptoException, KeyMissingException;

    byte[] encryptWithAlias(byte[] cipherText, String keyAlias) throws RBCCryptoException;

    byte[] encryptWithIv(byte[] iv, byte[] cipherText, String keyAlias) throws RBCCryptoException;

    boolean isInitialized();

    byte[] decrypt(byte[] cipherText) throws RBCCryptoException, KeyMissingException;

    byte[] decryptWithAlias(byte[] cipherText, String keyAlias) throws RBCCryptoException;

    byte[] decryptWithIv(byte[] iv, byte[] cipherText, String keyAlias) throws RBCCryptoException;

    @TargetApi(Build.VERSION_CODES.M)
    boolean isKeyStoreSupported();
}
