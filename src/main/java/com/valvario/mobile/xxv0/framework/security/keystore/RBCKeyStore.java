/*
 * Singleton key-value store that keeps each value as an RSA-encrypted, Base64-encoded file in
 * Library/Data under the app's files directory, one file per key. The first obtain call builds the
 * instance: the constructor loads AndroidKeyStore, reuses or generates an RSA key pair under the
 * alias, and records the outcome in status. get, put, contains and remove first check status and
 * refuse to act when it is 3, 11 or 12; otherwise they reset it to 1 and set 4 on crypto or file
 * errors. Later obtain calls ignore their arguments and return that first instance.
 */
package com.valvario.mobile.xxv0.framework.security.keystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.valvario.mobile.xxv0.framework.security.keystore.util.Crypto;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.io.FileUtils;

public class RBCKeyStore extends KeyStore {

	private static final String tag = RBCKeyStore.class.getName();
	private static final RBCLogger logger = RBCLogger.getLogger(tag);
	/**
	 * Set by the context constructor and used by every file operation, which builds each path as
	 * storageDir/key.
	 */
	private static String storageDir;

	/**
	 * Key store entry that was loaded or generated in the constructor; it stays null if none could
	 * be obtained.
	 */
	private java.security.KeyStore.Entry entry;
	// 1 ok, 3 key store unavailable, 4 crypto or file error, 11 no key, 12 wrong key type
	private int status;

	private static RBCKeyStore instance = null;
	private static boolean loaded = false;

	private String alias = null;

	private RBCKeyStore() {
		this.status = 1;
	}

	private RBCKeyStore(Context context, String alias) {
		this.status = 1;
		this.alias = null;

		// Without a context, no key or storage directory is set up, and status 3 makes every later
		// operation refuse to act.
		if (context == null) {
			this.status = 3;
			logger.logStart();
		} else {
			java.security.KeyStore androidKeyStore = null;

			if (RBCStringUtils.isEmpty(alias)) {
				this.alias = "com.valvario.mobile.xxv0.framework.security.keystore.KeyAlias";
			} else {
				this.alias = alias;
			}

			RBCKeyStore.storageDir = context.getFilesDir().getPath() + "/Library/Data";

			try {
				androidKeyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
				// Passing null parameters is how the AndroidKeyStore provider is loaded.
				androidKeyStore.load(null);

				if (androidKeyStore.containsAlias(this.alias)) {
					logger.logEntry();
					entry = androidKeyStore.getEntry(this.alias, null);
				} else {
					logger.logEntry();
					entry = null;
				}

				// Only a missing entry or a private key entry goes on; any other entry type is
				// deleted and marked 12.
				if (entry == null || entry instanceof java.security.KeyStore.PrivateKeyEntry) {
					if (entry == null) {
						this.status = 11;

						new StringBuilder("No key found under alias: ").append(this.alias);
						logger.logStart();
						logger.logEntry();
						// After a pair is generated, the entry is read again from the key store;
						// once it is found, stored files are deleted, since the new key cannot
						// decrypt them.
						KeyPair kp = generateKeyPair(context);

						if (kp != null) {
							new StringBuilder("Public Key is: ").append(Crypto.toBase64(kp.getPublic().getEncoded()));
							logger.logEntry();
							entry = androidKeyStore.getEntry(this.alias, null);

							if (entry != null) {
								try {
									// A failed directory deletion is ignored, and status still
									// becomes 1.
									FileUtils.deleteDirectory(new File(RBCKeyStore.storageDir));
								} catch (Exception e) {
								}

								this.status = 1;
							} else {
								this.status = 11;
							}
						} else {
							this.status = 11;
						}
					} else if (!(entry instanceof PrivateKeyEntry)) {
						logger.logStart();
						this.status = 12;
						removeAlias(androidKeyStore);
					}
				} else {
					logger.logStart();
					this.status = 12;
					removeAlias(androidKeyStore);
				}
			} catch (KeyStoreException e) {
				this.status = 3;
				logger.logFailure();
				removeAlias(androidKeyStore);
			} catch (NoSuchAlgorithmException e) {
				this.status = 3;
				logger.logFailure();
				removeAlias(androidKeyStore);
			} catch (CertificateException e) {
				this.status = 3;
				logger.logFailure();
				removeAlias(androidKeyStore);
			} catch (NoSuchProviderException | InvalidAlgorithmParameterException | IOException e) {
				this.status = 3;
				logger.logFailure();
				removeAlias(androidKeyStore);
			} catch (UnrecoverableEntryException e) {
				this.status = 3;
				logger.logFailure();
				removeAlias(androidKeyStore);
			}
		}
	}

	private KeyPair generateKeyPair(Context context)
			throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
		// The certificate is valid from now until 100 years ahead and has serial number 1.
		final Calendar startDate = new GregorianCalendar();
		final Calendar endDate = new GregorianCalendar();
		endDate.add(Calendar.YEAR, 100);

		final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
				.setAlias(this.alias)
				.setSubject(new X500Principal(
						String.format("CN=%s, OU=%s, O=RBC, C=CA", this.alias, context.getPackageName())))
				.setSerialNumber(BigInteger.ONE)
				.setStartDate(startDate.getTime())
				.setEndDate(endDate.getTime())
				.build();

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		generator.initialize(spec);

		KeyPair kp = null;
		try {
			// A RuntimeException during generation is swallowed and returned as a null pair, which
			// the constructor turns into status 11.
			kp = generator.generateKeyPair();
		} catch (final RuntimeException e) {
		}
		return kp;
	}

	private void removeAlias(java.security.KeyStore aKeyStore) {
		// Does nothing without a loaded key store or an alias, and a failed delete is ignored.
		if (aKeyStore != null && !RBCStringUtils.isEmpty(this.alias)) {
			try {
				new StringBuilder("Remove from keystore: ").append(this.alias);
				logger.logEntry();
				aKeyStore.deleteEntry(this.alias);
			} catch (KeyStoreException e) {
			}
		}
	}

	private byte[] readValue(String key) throws InvalidKeyException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, IOException {
		byte[] result = null;
		// The key is used directly as a file name under storageDir.
		File f = new File(String.format("%s/%s", RBCKeyStore.storageDir, key));
		if (f.exists()) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// The cast relies on the constructor having stored a private key entry.
			cipher.init(Cipher.DECRYPT_MODE, ((PrivateKeyEntry) this.entry).getPrivateKey());
			byte[] encodedBytes = FileUtils.readFileToString(f).getBytes("UTF-8");
			// The file holds the Base64 text of one RSA PKCS#1 block, which is decrypted with the
			// private key.
			result = cipher.doFinal(Base64.decode(encodedBytes, Base64.DEFAULT));
		}
		return result;
	}

	public static RBCKeyStore obtain(Context context, String alias) {
		// The first caller's context and alias decide the instance, and the arguments of every
		// later call are ignored.
		if (instance == null) {
			instance = new RBCKeyStore(context, alias);
		}

		return instance;
	}

	@Override
	public final byte[] get(String key) {
		byte[] result = null;
		// In a refused state, or for an empty key, this returns null without changing status.
		if (!(this.status == 12 || this.status == 3
				|| this.status == 11 || RBCStringUtils.isEmpty(key))) {
			this.status = 1;
			// A missing file returns null with status 1, so callers can tell a missing key from a
			// failure through getStatus.
			if (new File(String.format("%s/%s", RBCKeyStore.storageDir, key)).exists()) {
				try {
					result = readValue(key);
				} catch (InvalidKeyException | NoSuchPaddingException | IllegalBlockSizeException
						| BadPaddingException | NoSuchAlgorithmException | IOException e) {
					this.status = 4;
					logger.logFailure();
				}
			}
		}

		return result;
	}

	@Override
	public final boolean put(String key, byte[] value) {
		boolean result = true;
		// Unlike get, put also requires a non-null entry.
		if (this.status == 12 || this.status == 3
				|| this.status == 11 || this.entry == null ||
				RBCStringUtils.isEmpty(key)) {
			result = false;
		} else {
			this.status = 1;
			if (value != null) {
				try {
					// Reading the stored value first lets an identical value skip encryption and
					// the file write.
					byte[] storedValue = readValue(key);
					if (storedValue != null && Objects.deepEquals(storedValue, value)) {
					} else {
						PrivateKeyEntry pke = (PrivateKeyEntry) this.entry;

						Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
						cipher.init(Cipher.ENCRYPT_MODE, pke.getCertificate().getPublicKey());

						// PKCS#1 padding limits a value to the key's modulus size minus 11 bytes,
						// and a larger value fails here with status 4.
						byte[] encryptedBytes = cipher.doFinal(value);
						String encodedValue = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

						FileUtils.writeStringToFile(
								new File(String.format("%s/%s", RBCKeyStore.storageDir, key)), encodedValue);
					}
				} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
						| IllegalBlockSizeException | BadPaddingException | IOException e) {
					// The result is left true here, so this failure is visible only through
					// getStatus.
					this.status = 4;
					logger.logFailure();
				}
			} else {
				// A null value means delete: put delegates to remove and returns its result.
				result = remove(key);
			}
		}
		return result;
	}

	@Override
	public final boolean contains(String key) {
		boolean result = true;
		if (this.status == 12 || this.status == 3
				|| this.status == 11 || RBCStringUtils.isEmpty(key)) {
			result = false;
		} else {
			this.status = 1;

			try {
				// Existence is tested by fully decrypting the file, so a file that cannot be
				// decrypted reports false with status 4.
				if (readValue(key) != null) {
				} else {
					result = false;
				}
			} catch (InvalidKeyException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException
					| NoSuchAlgorithmException | IOException e) {
				this.status = 4;
				logger.logFailure();
				result = false;
			}
		}
		return result;
	}

	@Override
	public final boolean remove(String key) {
		boolean result = true;
		if (this.status == 12 || this.status == 3
				|| this.status == 11 || RBCStringUtils.isEmpty(key)) {
			result = false;
		} else {
			this.status = 1;

			try {
				// The file is decrypted before it is deleted, so a file that cannot be decrypted
				// is kept, status becomes 4 and the result stays true.
				if (readValue(key) != null) {
					FileUtils.deleteQuietly(new File(String.format("%s/%s", RBCKeyStore.storageDir, key)));
				}
			} catch (InvalidKeyException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException
					| NoSuchAlgorithmException | IOException e) {
				this.status = 4;
				logger.logFailure();
			}
		}
		return result;
	}

	@Override
	public final int getStatus() {
		// Reports the code set by the constructor or by the last operation, using the codes listed
		// at the field.
		return status;
	}
}
