/*
 * Provides static helpers for random values, AES and RSA key generation, hex and Base64 encoding,
 * SHA-256 hashing and AES-CBC encryption of strings. One shared SecureRandom supplies all
 * randomness, so raw bytes, PINs, tokens and RSA key pairs come from the same generator.
 * generatePemKeyPair builds on the private RSA generator and can save its PEM output through
 * RBCUserSettings. Checked crypto and encoding exceptions are rethrown as RuntimeException, so
 * callers get unchecked failures rather than error values, except on the PEM path, which returns
 * null after an IOException.
 */
package com.valvario.mobile.xxv0.framework.security.keystore.util;

import android.content.Context;
import android.util.Base64;

import com.valvario.mobile.xxv0.framework.util.RBCDigestUtils;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.io.pem.PemObject;
import org.spongycastle.util.io.pem.PemWriter;

// general utils for crypto
public class Crypto {
	private static final String TAG = Crypto.class.getSimpleName();
	private static final RBCLogger LOG = RBCLogger.getLogger(TAG);
	
	private static String delimiter = "]";

	/**
	 * AES key length for generateAesKey: 256 bits gives a 32-byte key.
	 */
	private static int keySizeBits = 256;
	/**
	 * RSA modulus length for generateRsaKeyPair.
	 */
	private static int rsaKeySizeBits = 2048;
	
	private static enum EncryptMode {
		ENCRYPT, DECRYPT;
	}

	//never allow instantiation
	private Crypto() {
	}

	/**
	 * Shared by every random helper here and passed to the RSA key generator.
	 */
	private static final SecureRandom random = new SecureRandom();
	private static boolean initialized = false;

	/**
	 * Returns a fresh 256-bit AES key. A missing AES provider surfaces as RuntimeException.
	 */
	public static SecretKey generateAesKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(keySizeBits);
			return keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills a new array of numBytes from the shared generator. Zero yields an empty array, and a
	 * negative size throws NegativeArraySizeException.
	 */
	public static byte[] randomBytes(int numBytes) {
		byte[] bytes = new byte[numBytes];
		random.nextBytes(bytes);
		return bytes;
	}
	
	/**
	 * Draws four decimal digits one at a time, so leading zeros are kept (for example "0427") and
	 * all 10,000 values can occur.
	 */
	public static String randomPin() {
		int pinSize=4;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < pinSize; i++) {
			result.append(random.nextInt(10));
		}
		return result.toString();
	}

	private static KeyPair generateRsaKeyPair() {
		try {
			// F4 fixes the public exponent at 65537.
			RSAKeyGenParameterSpec spec = new RSAKeyGenParameterSpec(rsaKeySizeBits, RSAKeyGenParameterSpec.F4);
		    KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
		    keyGen.initialize(spec, Crypto.random);
		    KeyPair pair = keyGen.generateKeyPair();
		    return pair;
		} catch (NoSuchAlgorithmException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (InvalidAlgorithmParameterException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Returns PEM text for a new 2048-bit RSA pair, with the public key in its X.509 encoding and
	 * the private key in its PKCS#8 encoding, as getEncoded gives them. When keyPrefix is not
	 * empty, both strings are also encrypted and saved under keyPrefix plus "PublicKey" and
	 * "PrivateKey", so the prefix "auth" gives "authPublicKey".
	 */
	public static KeyPairPem generatePemKeyPair(Context context, String keyPrefix) {
		KeyPair pair = generateRsaKeyPair();
		if (pair == null) {
			return null;
		}
		StringWriter sw = new StringWriter();
		StringWriter sw2 = new StringWriter();
		
		try {
			PemWriter pw = new PemWriter(sw);
			PemObject po = new PemObject("PUBLIC KEY", pair.getPublic().getEncoded());
			pw.writeObject(po);
			pw.flush();
			pw.close();
			// The string is read only after the writer is flushed, so the whole BEGIN/END block is
			// in it.
			String pub = sw.toString(); 
			LOG.logEntry();

			PemWriter pw2 = new PemWriter(sw2);
			PemObject po2 = new PemObject("PRIVATE KEY", pair.getPrivate().getEncoded());
			pw2.writeObject(po2);
			pw2.flush();
			pw2.close();
			String priv = sw2.toString(); 
			LOG.logEntry();
			
			if (!RBCStringUtils.isEmpty(keyPrefix)) {
				RBCUserSettings userSettings = new RBCUserSettings(context);
				userSettings.setStringForKey(RBCDigestUtils.encryptWithRandomKey(pub), keyPrefix + "PublicKey");
				userSettings.setStringForKey(RBCDigestUtils.encryptWithRandomKey(priv), keyPrefix + "PrivateKey");
			}
			
			return new KeyPairPem(pub, priv);
		} catch (IOException e) {
			LOG.logFailure();
		}

		// Reached when writing either PEM block throws IOException.
		return null;
	}
	

	/**
	 * Writes two uppercase hex digits per byte, showing negative bytes as their unsigned value, so
	 * {0x0A, -1} gives "0AFF". Null input gives null.
	 */
	public static String toHex(byte[] bytes) {
		if(bytes == null) return null;
		StringBuffer hash = new StringBuffer();
		for(byte b:bytes){
			hash.append(String.format("%02X", b));
		}
		return hash.toString();
	}
	
	public static String toBase64(byte[] bytes) {
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
	
	/**
	 * Hashes the UTF-8 bytes of the input and returns 64 lowercase hex characters. Returns null
	 * when RBCStringUtils.isEmpty reports the input as empty.
	 */
	public static String sha256Hex(String toHash) {
		if(RBCStringUtils.isEmpty(toHash)) return null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(toHash.getBytes("UTF-8")); // Change this to "UTF-16" if needed
			byte[] digest = md.digest();
			StringBuffer hash = new StringBuffer();
			for(byte b:digest){
				hash.append(String.format("%02x", b));
			}
			hash.length();
			return hash.toString();
		} catch (NoSuchAlgorithmException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encrypts value with AES in CBC mode with PKCS5 padding and returns the ciphertext as
	 * single-line Base64. The key and IV strings are turned into fixed-size arrays from their
	 * UTF-8 bytes, and a null value, key or IV throws NullPointerException.
	 */
	public static String aesCrypt(String value, String key, String IVString){
		try {
			// The mode is set to ENCRYPT here, which selects the encryption branch below.
			EncryptMode encryptMode = EncryptMode.ENCRYPT;
			byte[]  clearBytes;
			String  cipherText = "";

			//**** convert key to a 256 bit array and IV to a 128 bit array
			int key_len = key.getBytes("UTF-8").length;	// length of the key
			int IV_len = IVString.getBytes("UTF-8").length;	// length of the IV
			// Key bytes beyond 32 are dropped, and a shorter key is padded with zero bytes. A
			// 10-byte key fills indices 0 to 9 and leaves 22 zeros. The IV is handled the same way
			// with 16 bytes.
			byte[] keyArray = new byte[256/8];
			byte[]  IVArray = new byte[128/8];

			if (key_len > keyArray.length){
				key_len=keyArray.length;
			}
			if (IV_len > IVArray.length){
				IV_len=IVArray.length;
			}
			System.arraycopy(key.getBytes("UTF-8"), 0, keyArray, 0, key_len);
			System.arraycopy(IVString.getBytes("UTF-8"), 0, IVArray, 0, IV_len);
			LOG.logEntry();
			LOG.logEntry();

			//**** Initialization
			SecretKeySpec keySpec	= new SecretKeySpec(keyArray, "AES");
			IvParameterSpec ivSpec	= new IvParameterSpec(IVArray);

	        //**** Algorithm used ****
	        Cipher ivCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

	        if(encryptMode.equals(EncryptMode.ENCRYPT)) {
	            ivCipher.init(Cipher.ENCRYPT_MODE, keySpec,  ivSpec);	// Encryption mode
	            clearBytes = value.getBytes("UTF-8");

	            //**** Encryption Process ****
				LOG.logEntry();
	            byte[] encrypted=ivCipher.doFinal(clearBytes);
	            LOG.logEntry();
	                
				// PKCS5 padding makes the ciphertext a multiple of 16 bytes: a 5-byte value gives
				// 16 bytes, and a 16-byte value gives 32.
				cipherText = toBase64(encrypted);
				LOG.logEntry();
	        } else if(encryptMode.equals(EncryptMode.DECRYPT)) {
	            ivCipher.init(Cipher.DECRYPT_MODE, keySpec,  ivSpec);	// Decryption mode

	            //**** Decription Process ****
	            byte[] clearBytes2 = Base64.decode(value.getBytes(), Base64.NO_WRAP);
				LOG.logEntry();
	            byte[] decrypted = ivCipher.doFinal(clearBytes2);
				LOG.logEntry();

				cipherText = new String(decrypted);
				LOG.logEntry();
	        } else {
	            cipherText = "";
				LOG.logEntry();
	        }

	        return cipherText;
	    } catch (InvalidKeyException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (InvalidAlgorithmParameterException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (IllegalBlockSizeException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (BadPaddingException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (NoSuchAlgorithmException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		} catch (NoSuchPaddingException e) {
			LOG.logFailure();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Draws 16 random bytes and hex-encodes them into 32 lowercase characters, then keeps the
	 * first 16, so the token carries 8 bytes of randomness.
	 */
	public static String randomToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuffer hash = new StringBuffer();
		for(byte b:bytes){
			hash.append(String.format("%02x", b));
		}
		String token = hash.toString();
		int maxLength = 16;
		if (maxLength <= token.length()) {
			return token.substring(0, maxLength);
		}
		return token;
	}
	
	
}
