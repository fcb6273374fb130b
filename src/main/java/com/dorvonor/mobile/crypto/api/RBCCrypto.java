package com.dorvonor.mobile.crypto.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.dorvonor.mobile.crypto.BuildConfig;
import com.dorvonor.mobile.crypto.exception.ExceptionType;
import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.exception.RBCCryptoException;
import com.dorvonor.mobile.crypto.utility.WipeUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * 
 * Crypto implementation backed by the Android KeyStore: AES, RSA, signing, hashing and HMAC helpers.
 * 
 */

public class RBCCrypto implements Crypto {

	/**
	 * Static, so one start time and elapsed value are shared by every instance and every call; a
	 * nested or concurrent startTiming replaces the start time another call is measuring.
	 */
	private static final String TAG = RBCCrypto.class.getSimpleName();
	private static long startTime;
	private static long elapsedNanos;
	private static SecureRandom random = new SecureRandom();
	MarshmellowCryptoExtension marshmellowExtension = null;

	/**
	 * The extension is created only on API 23 and above. Without it, encryptWithKeyStoreKey
	 * returns null.
	 */
	public RBCCrypto() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(marshmellowExtension == null) {
				marshmellowExtension = new MarshmellowCryptoExtension();
			}
		}
	}

	/**
	 * Load a private key from the Android Key Store
	 * 
	 * @param keyLabel alias of the key store entry
	 * @return the private key of the entry
	 * @throws GeneralSecurityException
	 * @throws IOException
	 * @throws KeyMissingException if there is no entry for the alias
	 */
	private static PrivateKey loadPrivateKey(String keyLabel) throws GeneralSecurityException, IOException,
	KeyMissingException {

		startTiming("loadPrivateKey()");

		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

		// The AndroidKeyStore must be loaded before any entry can be read. It takes no stream or
		// password, hence null.
		keyStore.load(null);

		// An unknown alias gives a null entry, reported as KeyMissingException. An entry that
		// exists but is not a private key entry, such as the AES key from createTimedKeyPair, fails the
		// cast below with ClassCastException instead.
		Entry entry = keyStore.getEntry(keyLabel, null);

		if (entry == null) {
			throw new KeyMissingException();
		}

		PrivateKey privateKey = ((PrivateKeyEntry) entry).getPrivateKey();

		stopTiming("loadPrivateKey()");

		return privateKey;
	}

	@Override 
	public final WipeableKey createWipeableKey(final byte[] secretKey) {

		startTiming("generateAesKey()");

		// The constructor copies the bytes, so the caller may wipe or reuse its own array
		// afterwards.
		WipeableKey wipeableKey = new WipeableKey(secretKey, "AES");

		stopTiming("generateAesKey()");

		return wipeableKey;
	}

	@Override 
	public final SecretKey createSecretKey(final String password, final byte[] salt) {

		startTiming("generatePBEKey()");

		SecretKey secretKey = null;

		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// PBKDF2-HMAC-SHA1 with 10000 iterations derives 256 bits, which is a 32-byte key. A
			// null password throws NullPointerException here, before any catch.
			KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);

			secretKey = factory.generateSecret(spec);

		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (InvalidKeySpecException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_KEY_EXCEPTION, e);				
		}

		stopTiming("generatePBEKey()");

		return secretKey;
	}

	/**
	 * Method to generate random Iv Bytes
	 * 
	 * @return bytes[] of a random iv bytes
	 */
	@Override 
	public final byte[] getRandomBytes() {

		startTiming("generateIv()");

		// Always 32 bytes, drawn from the shared SecureRandom.
		byte[] iv = new byte[32];
		random.nextBytes(iv);

		stopTiming("generateIv()");

		return iv;
	}

	@Override 
	public final byte[] encrypt(final byte[] plainText, final SecretKey aesKey,
			final byte[] iv) {

		try {

			startTiming("encryptAesCbc()");

			// PKCS7 always adds padding. For example, 16 bytes of input encrypt to 32 bytes and 20
			// bytes to 32, so the output is never shorter than the input.
			Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
			c.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
			byte[] result = c.doFinal(plainText);

			stopTiming("encryptAesCbc()");

			return result;

		} catch (GeneralSecurityException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		}

	}

	/**
	 * Encrypt data with the RSA public key stored under the alias
	 * 
	 * @param plainText data to encrypt
	 * @param keyAlias alias of the key store entry
	 * @return the encrypted data
	 */

	@Override 
	public final synchronized byte[] encryptWithKeyAlias(final byte[] plainText,
			final String keyAlias) {

		try {

			Cipher cipher;

			startTiming("encryptRsa()");

			// Up to API 22 the AndroidOpenSSL provider is named explicitly. From API 23 the
			// platform picks a provider that accepts the key store key.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
			} else {
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			}

			startTiming("loadPublicKey()");

			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			Entry privateKeyEntry = keyStore.getEntry(keyAlias, null);
			// The public key comes from the entry's certificate. A missing alias leaves the entry
			// null, and the resulting NullPointerException is caught below as a general security
			// error.
			RSAPublicKey publicKey =
					(RSAPublicKey) ((PrivateKeyEntry) privateKeyEntry).getCertificate().getPublicKey();

			stopTiming("loadPublicKey()");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			byte[] result = cipher.doFinal(plainText);

			stopTiming("encryptRsa()");

			return result;

		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (NoSuchProviderException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PROVIDER_EXCEPTION, e);
		} catch (NoSuchPaddingException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PADDING_EXCEPTION, e);
		} catch (IllegalBlockSizeException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.ILLEGAL_BLOCK_SIZE_EXCEPTION, e);
		} catch (BadPaddingException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.BAD_PADDING_EXCEPTION, e);
		} catch (InvalidKeyException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_KEY_EXCEPTION, e);
		} catch (GeneralSecurityException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);			
		} catch (NullPointerException e) {
			throw new RBCCryptoException("Null pointer exception", ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		}

	}

	/**
	 * Decrypt data with the RSA private key stored under the alias
	 * 
	 * @param cipherText data to decrypt
	 * @param keyAlias alias of the key store entry
	 * @return the decrypted data
	 * @throws KeyMissingException if there is no entry for the alias
	 */
	@Override 
	public final synchronized byte[] decryptWithKeyAlias(final byte[] cipherText,
			final String keyAlias) throws KeyMissingException {

		try {

			Cipher cipher = null;

			startTiming("decryptRsa()");

			// The key store private key is loaded inside the try, so key store failures are mapped
			// to RBCCryptoException like cipher failures.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
				cipher.init(Cipher.DECRYPT_MODE, (RSAPrivateKey) loadPrivateKey(keyAlias));
			} else {
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(keyAlias));
			}

			byte[] result = cipher.doFinal(cipherText);

			stopTiming("decryptRsa()");

			return result;

		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (NoSuchProviderException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PROVIDER_EXCEPTION, e);
		} catch (NoSuchPaddingException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PADDING_EXCEPTION, e);
		} catch (IllegalBlockSizeException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.ILLEGAL_BLOCK_SIZE_EXCEPTION, e);
		} catch (BadPaddingException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.BAD_PADDING_EXCEPTION, e);
		} catch (InvalidKeyException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_KEY_EXCEPTION, e);
		} catch (GeneralSecurityException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);
		}
	}

	/**
	 * Decrypt data with Aes Cipher
	 * 
	 * @param cipherText
	 * @param aesKey
	 * @param iv
	 * @return the decrypted data
	 */
	@Override 
	public final byte[] decrypt(final byte[] cipherText, final SecretKey aesKey,
			final byte[] iv) {

		try {

			startTiming("decryptAesCbc()");

			// Decryption uses the default provider lookup, like encrypt.
			Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
			c.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
			byte[] result = c.doFinal(cipherText);

			stopTiming("decryptAesCbc()");

			return result;

		} catch (GeneralSecurityException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		}

	}

	/**
	 * Generate the RSA Key Pair and store them into the Android Key Store, if
	 * the key pair already exists with specified alias then it gets overridden
	 * with this newly generated key pair.
	 * 
	 * @param applicationContext
	 * @param keyAlias
	 */
	@Override 
	public final KeyPair createKeyPair(final Context applicationContext, final String keyAlias) {

		KeyPairGeneratorSpec spec;

		startTiming("generateRsaPairWithGenerator()");

		// The certificate is valid from now until one year from now.
		Calendar start = Calendar.getInstance();

		Calendar end = Calendar.getInstance();
		end.add(Calendar.YEAR, 1);

		// Every key gets serial number one, and the subject is built from the alias and package
		// name. An alias that makes the name malformed, for example one containing a comma, makes
		// X500Principal reject it.
		spec = new KeyPairGeneratorSpec.Builder(applicationContext)
		.setAlias(keyAlias)
		.setSubject(new X500Principal(String.format("CN=%s, OU=%s", keyAlias, applicationContext.getPackageName())))
		.setSerialNumber(BigInteger.ONE)
		.setStartDate(start.getTime())
		.setEndDate(end.getTime())
		.build();

		KeyPairGenerator keyPairGenerator;

		try {
			keyPairGenerator =
					KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (NoSuchProviderException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PROVIDER_EXCEPTION, e);
		}

		try {
			keyPairGenerator.initialize(spec);
		} catch (InvalidAlgorithmParameterException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_ALGORITHM_PARAMS, e);
		}

		// Generating under an alias that is already in use replaces the existing entry.
		KeyPair rsaKeyPairGenerator = keyPairGenerator.generateKeyPair();

		stopTiming("generateRsaPairWithGenerator()");

		return rsaKeyPairGenerator;
	}

	/**
	 * Generate the RSA Key Pair and store them into the Android Key Store, if
	 * the key pair already exists with specified alias then it gets overridden
	 * with this newly generated key pair.
	 * 
	 * @param applicationContext
	 * @param keyAlias
	 */
	@Override 
	public final KeyPair createKeyPair(final Context applicationContext, final String keyAlias,
			final Date startDate, final Date endDate, final BigInteger serialNumber, String principal) {

		KeyPairGeneratorSpec spec;

		startTiming("generateRsaPairWithGenerator()");


		spec = new KeyPairGeneratorSpec.Builder(applicationContext)

				.setAlias(keyAlias)
				.setSubject(new X500Principal(principal))
				.setKeySize(2048)
				.setStartDate(startDate)
				.setSerialNumber(serialNumber)
				.setEndDate(endDate)
				.build();

		KeyPairGenerator keyPairGenerator;

		try {
			keyPairGenerator =
					KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_ALGORITHM_PARAMS, e);
		} catch (NoSuchProviderException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PROVIDER_EXCEPTION, e);
		}

		try {
			keyPairGenerator.initialize(spec);
		} catch (InvalidAlgorithmParameterException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_ALGORITHM_PARAMS, e);
		}

		KeyPair rsaKeyPairGenerator = keyPairGenerator.generateKeyPair();

		stopTiming("generateRsaPairWithGenerator()");

		return rsaKeyPairGenerator;
	}	

	/** 
	 * Calculate and return the KCV: the first three bytes of a zero block
	 * encrypted with the key under a zero IV. Only AES keys are supported.
	 * 
	 * @param wipeableKey
	 * @return the key check value as a byte array
	 */
	@Override 
	public final byte[] getKeyBytes(final WipeableKey wipeableKey) {

		startTiming("calculateKcv()");

		byte[] keyCheckValue = new byte[3];
		// One zero AES block. PKCS7 adds a full padding block, so the ciphertext is 32 bytes, and
		// the three KCV bytes come from the first block, E(key, 0).
		byte[] cleartext = new byte[] {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};
		byte[] cleartextIV = new byte[] {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0};

		// The comparison is exact and case-sensitive, so a key created with "aes" is rejected.
		if(wipeableKey.getAlgorithm().equals("AES")) {
			byte[] cipherText = encrypt(cleartext, wipeableKey, cleartextIV);
			System.arraycopy(cipherText, 0, keyCheckValue, 0, 3);
		}
		else {
			throw new RuntimeException("only AES algorithm supported");
		}

		stopTiming("calculateKcv()");

		return keyCheckValue;
	}

	/** Reads the certificate as byte [] from android KeyStore.
	 * NOTE: Returns just the certificate bytes.
	 * 
	 * @param keyStoreKeyAlias, String
	 * @return The encoded certificate
	 */
	@Override 
	public final byte[] toBytes(final String keyStoreKeyAlias) {

		startTiming("loadPublicKeyCertificateByte()");

		byte[] certificateBytes = null;

		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

			keyStore.load(null);
			Entry entry = keyStore.getEntry(keyStoreKeyAlias, null);

			if (BuildConfig.DEBUG) {
				// The string is built only in debug builds and is never written anywhere.
				new StringBuilder("The certificate is : ").append(((PrivateKeyEntry)entry).getCertificate().toString());
			}
			// An unknown alias gives a null entry. The NullPointerException here is not caught and
			// leaves the method unwrapped.
			certificateBytes = ((PrivateKeyEntry)entry).getCertificate().getEncoded();
		} catch (KeyStoreException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.KEYSTORE_EXCEPTION, e);
		} catch (CertificateException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.CERTIFICATE_EXCEPTION, e);
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (UnrecoverableEntryException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.UNRECOVERABLE_ENTRY_EXCEPTION, e);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);
		}

		stopTiming("loadPublicKeyCertificateByte()");
		return certificateBytes;
	}

	/**
	 * Sign data with SHA256withRSA using the private key stored under the alias
	 * 
	 * @param keyAlias
	 * @param dataToDecrypt data to sign
	 * @return the signature bytes
	 * @throws KeyMissingException if there is no entry for the alias
	 */
	@Override 
	public final byte[] decryptFromKeyAlias(String keyAlias,
			byte[] dataToDecrypt) throws KeyMissingException {

		startTiming("signWithRSAPrivateKey()");

		try {

			Signature signature;

			// This method signs rather than decrypts: SHA256withRSA with the stored private key.
			// API 22 and below name AndroidOpenSSL explicitly.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
				signature = Signature.getInstance("SHA256withRSA", "AndroidOpenSSL");
				signature.initSign((RSAPrivateKey) loadPrivateKey(keyAlias));
			} else {
				signature = Signature.getInstance("SHA256withRSA");
				signature.initSign(loadPrivateKey(keyAlias));
			}

			signature.update(dataToDecrypt);

			// Timing stops before sign(), so the signing step itself is not measured.
			stopTiming("signWithRSAPrivateKey()");

			return signature.sign();

		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (NoSuchProviderException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_PROVIDER_EXCEPTION, e);
		} catch (GeneralSecurityException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.GENERAL_SECURITY_EXCEPTION, e);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);
		}


	}

	/**
	 * Check if the key store contains an entry for the alias
	 * 
	 * @param keyAlias
	 * @return true if the alias exists
	 */
	final @Override 
	public boolean hasKey(final String keyAlias) {

		startTiming("containsAlias()");

		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			// Timing stops before the alias lookup.
			stopTiming("containsAlias()");

			return keyStore.containsAlias(keyAlias);

		}  catch (KeyStoreException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (CertificateException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.CERTIFICATE_EXCEPTION, e);
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);
		}

	}

	/**
	 * Hash the data with SHA-256
	 * 
	 * @param cleartext data to hash
	 * @return the SHA-256 digest
	 */
	@Override 
	public final byte[] decryptBytes(final byte[] cleartext) {

		startTiming("hashWithSha256()");

		MessageDigest messageDigest;

		try {
			messageDigest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		}

		messageDigest.update(cleartext);

		// The label differs from the one passed to startTiming. It only affects debug text.
		stopTiming("calculateSHA256Digest()");

		return messageDigest.digest();
	}

	/**
	 * Calculate the HmacSHA256 of the data; the key bytes are wiped once the digest is computed
	 * 
	 * @param contact data to authenticate
	 * @param keyBytes HMAC key
	 * @return the HMAC value
	 */
	@Override 
	public final byte[] concatBytes(final byte[] contact, final byte[] keyBytes) {

		startTiming("calculateHmacSHA256Digest()");

		Mac sha256_HMAC;

		try {
			sha256_HMAC = Mac.getInstance("HmacSHA256");
			// The Mac receives its own copy of the key. Only the caller's array is wiped below.
			SecretKey secret_key = new WipeableKey(keyBytes, "HmacSHA256");
			sha256_HMAC.init(secret_key);
			sha256_HMAC.update(contact);
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (InvalidKeyException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.INVALID_KEY_EXCEPTION, e);
		}

		try {
			stopTiming("calculateHmacSHA256Digest()");

			// The caller's key array is wiped even if doFinal throws. If getInstance or init
			// failed above, the array is left intact.
			return sha256_HMAC.doFinal();
		} finally {
			WipeUtils.wipeBytes(keyBytes);
		}

	}

	/**
	 * Delete an entry from the key store
	 * 
	 * @param alias to delete
	 */
	@Override 
	public final void deleteKey(final String alias) {

		KeyStore keyStore;

		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			// The entry is removed for every key type under the alias, whether it is a key pair or
			// a secret key.
			keyStore.deleteEntry(alias);
		} catch (IOException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.IO_EXCEPTION, e);			
		} catch (NoSuchAlgorithmException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.NO_SUCH_ALGORITHM_EXCEPTION, e);
		} catch (CertificateException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.CERTIFICATE_EXCEPTION, e);
		} catch (KeyStoreException e) {
			throw new RBCCryptoException(e.getMessage(), ExceptionType.KEYSTORE_EXCEPTION, e);
		}
	}


	/**
	 * Method to start the timer
	 * 
	 * @param functionName
	 */
	private static void startTiming(final String functionName) {
		startTime = System.nanoTime();
		if (BuildConfig.DEBUG) {
			new StringBuilder("Starting time for function : ").append(functionName).append(" ").append(startTime);
		}
	}

	/**
	 * Method to stop the timer
	 * 
	 * @param functionName
	 */
	private static void stopTiming(final String functionName) {
		elapsedNanos = System.nanoTime() - startTime;
		if (BuildConfig.DEBUG) {
			new StringBuilder("Elapsed time : ").append(elapsedNanos);
		}
		if (BuildConfig.DEBUG) {
			new StringBuilder("Elapsed time for function ")
					.append(functionName).append(" in seconds : ")
					.append(TimeUnit.NANOSECONDS.toSeconds(elapsedNanos)).append("  in Milliseconds : ")
					.append(TimeUnit.NANOSECONDS.toMillis(elapsedNanos));
		}
	}


	/**
	 * Generate an AES key in the Android Key Store under the alias; the key
	 * requires user authentication and stays usable for five minutes after it.
	 * 
	 * @param keyAlias, String, the keystore key entry
	 * @throws NoSuchProviderException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws CertificateException 
	 * @throws InvalidAlgorithmParameterException 
	 * @throws IOException 
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public final void createTimedKeyPair(final String keyAlias) throws CertificateException, 
	NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, 
	InvalidAlgorithmParameterException, IOException {

		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

		keyStore.load(null);

		KeyGenerator keyGenerator = KeyGenerator
				.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

		// The key is restricted to CBC with PKCS7 padding, for encryption and decryption only. It
		// can be used for 300 seconds after the user authenticates.
		keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias,
				KeyProperties.PURPOSE_ENCRYPT |
				KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
				.setUserAuthenticationRequired(true)
				.setUserAuthenticationValidityDurationSeconds(5 * 60)
				.setEncryptionPaddings(
						KeyProperties.ENCRYPTION_PADDING_PKCS7)
				.build());

		keyGenerator.generateKey();

	}
	
	@Override 
	@TargetApi(Build.VERSION_CODES.M)
	public final byte[] encryptWithKeyStoreKey(String alias, byte[] secret) {

		// Returns null below API 23 or when no extension exists.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && marshmellowExtension != null) {
			return MarshmellowCryptoExtension.encryptWithAlias(alias, secret);
		}

		return null;

	}

}
