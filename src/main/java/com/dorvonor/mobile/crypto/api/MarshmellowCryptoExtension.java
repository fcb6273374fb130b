/*
 * Encrypts bytes with an AES key held in the Android keystore, as a static helper that returns
 * null below API level 23. It loads the keystore and fetches the key by alias. It then lets a
 * CBC/PKCS7 cipher pick a fresh IV and returns that IV followed by the ciphertext. Checked
 * failures are rethrown as the library's own unchecked-style exception types.
 */
package com.dorvonor.mobile.crypto.api;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;

import com.dorvonor.mobile.crypto.exception.RBCCryptoException;
import com.dorvonor.mobile.crypto.exception.RBCUserNotAuthenticatedException;
import com.dorvonor.mobile.crypto.utility.ByteString;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class MarshmellowCryptoExtension {
    private  static final String TAG =  MarshmellowCryptoExtension.class.getSimpleName();

    /**
     * Encrypts data with the AES key stored in the Android keystore under the given alias.
     * @param alias keystore alias of the AES key
     * @param plainTextBytes data to encrypt
     * @return the IV followed by the encrypted bytes, or null below API level 23
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static  byte[] encryptWithAlias(String alias, byte[] plainTextBytes) {
            byte[] encryptedBytes = null;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                //this method is not defined for API levels less than 23
                return  null;
            }
            ByteString byteString = new ByteString();
            try {
                KeyStore androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
                // The keystore must be loaded before entries can be read, and the Android keystore
                // takes a null parameter here; skipping this makes getKey fail with
                // KeyStoreException.
                androidKeyStore.load(null);
                // The cast assumes the alias holds a symmetric key; any other entry type throws
                // ClassCastException, which none of the catch blocks below handle.
                SecretKey key = (SecretKey) androidKeyStore.getKey(alias, null);

                //Use the key and encrypt on the fly
                Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                //init
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // Init in encrypt mode without parameters makes the cipher generate a random IV,
                // 16 bytes for AES-CBC, so the output is IV then ciphertext. For example, 20
                // plaintext bytes pad to 32, giving 48 bytes, and a decrypter must split off the
                // first 16.
                byte[] iv = cipher.getIV();
                byteString.append(iv);
                //encrypt now
                encryptedBytes = cipher.doFinal(plainTextBytes);
                byteString.append(encryptedBytes);
            }
            catch (UserNotAuthenticatedException e){
            // This catch must precede InvalidKeyException because UserNotAuthenticatedException is
            // its subclass; it surfaces when the key requires recent user authentication at init.
            throw new RBCUserNotAuthenticatedException(e.getMessage(), e);
        } catch (InvalidKeyException e) {
            // Other key problems at init, such as a key unsuitable for this transformation, are
            // wrapped with their original message.
            throw new RBCCryptoException(e.getMessage(), e);
        } catch (BadPaddingException e) {
            throw new RBCCryptoException("Bad Padding exception: " + e.getMessage(), e);
        } catch (IllegalBlockSizeException e) {
            throw new RBCCryptoException("Invalid Algorithm Parameter exception : " + e.getMessage(), e);
        } catch (CertificateException e) {
            throw new RBCCryptoException("Certificate exception: " + e.getMessage(), e);
        } catch (UnrecoverableKeyException e) {
            throw new RBCCryptoException("Unrecoverable key exception: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            throw new RBCCryptoException("No such algorithm exception: " + e.getMessage(), e);
        } catch (KeyStoreException e) {
            throw new RBCCryptoException("keyStore exception " + e.getMessage(), e);
        } catch (NoSuchPaddingException e) {
            throw new RBCCryptoException("No Padding exception " + e.getMessage(), e);
        } catch (IOException e) {
            throw new RBCCryptoException("I/O exception " + e.getMessage(), e);
        }
            // This is reached only when every step succeeded, since each failure path throws.
            return byteString.getBytes();

    }
}
