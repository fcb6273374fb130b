/*
 * Keeps user settings as string pairs in an in-memory map backed by an AES-encrypted JSON file in
 * the app's files directory. The first constructor call reads or creates a per-device secret
 * through RBCSecureStorageUtils, builds the file password from it, loads the file into the cache
 * and resolves the shared deferred. Later constructions skip all of that, because appContext is
 * already set. Writes and removals update the cache at once and queue the file rewrite on the
 * deferred, so the rewrite runs right away once initialization has resolved and waits for it
 * otherwise.
 */
package com.valvario.mobile.xxv0.framework.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.BuildConfig;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.security.keystore.util.Crypto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.io.FileUtils;
import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.impl.DeferredObject;

/**
 * Class to manage non secure user settings (Not sensitive information)
 *
 */
public class RBCUserSettings {

	/**
	 * Set once by the first constructor from the device secret; every file read and write decrypts
	 * or encrypts with it.
	 */
	private static String cachePassword;
	/**
	 * Set by the first constructor; every later file access builds its File from this path.
	 */
	private static String cacheFilePath;

	/** Application context */
	private static Context appContext;

	/** Define the Class name */
	private static final String className = RBCUserSettings.class.getName();

	/** Define the Logger */
	public static final RBCLogger logger = RBCLogger.getLogger(className);

	/** Password used to derive the cache secret */
	private static final byte[] defaultSecretBytes = "DEFAULT_SECRET_PLACEHOLDER".getBytes(Charset.forName("UTF-8"));

	/** Future deferred Object indicating settings initialization completed */
	private static Deferred<Boolean, Boolean, Double> initialized = new DeferredObject<Boolean, Boolean, Double>();

	/** In memory cache of settings storage used for synchronous access. */
	private static final ConcurrentMap<String, String> settingsCache = new ConcurrentHashMap<String, String>();

	/**
	 * Holds the last count chosen by calculateIterations; the static value carries over between
	 * calls when the CPU file is missing or not numeric.
	 */
	private static int pbkdf2Iterations = 10000;

	/**
	 * @return The Derived Key
	 */
	private static String deriveKey(String password, String base64EncodedSalt, int iterations) {
		// Runs PBKDF2 with HMAC-SHA1 over the password and decoded salt and returns the key as
		// Base64 text; an empty password or a failing algorithm lookup gives a random UUID string
		// instead, so the result is never null.
		String result = null;
		try {
			if (RBCStringUtils.isEmpty(password)) {
				result = UUID.randomUUID().toString();
			} else {

				SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");

				char[] passwordChars = password.toCharArray();
				byte[] saltBytes = Base64.decode(base64EncodedSalt, Base64.DEFAULT);

				// A 256-bit request yields 32 key bytes, which encode to 44 Base64 characters plus
				// the line break that the DEFAULT flag appends.
				PBEKeySpec spec = new PBEKeySpec(passwordChars, saltBytes, iterations, 256);

				SecretKey key = factory.generateSecret(spec);

				result = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
			}
		} catch (NoSuchAlgorithmException exception) {
			result = UUID.randomUUID().toString();
		} catch (InvalidKeySpecException exception) {
			result = UUID.randomUUID().toString();
		}

		return result;
	}

	/**
	 * {@code
	 * Procedure:
	 * 	 1. Open cpu0 information: @see /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq
	 *   2. Dived the frequency to 4: X = X / 1000 / 4
	 *   3. If X < 10 => X = 110
	 *   4. Y = random(MIN_ITERATION, X)
	 *   5. Clamp Y to [10, 10000]
	 * }
	 * @return The iterations to use
	 */
	private static int calculateIterations(){
		// Check Speed
		try{
			// The file holds a single number; if it is absent, the method returns whatever
			// pbkdf2Iterations already holds.
			File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			if(file.exists()){
				String scpuInfo = RBCStringUtils.trimToEmpty(FileUtils.readFileToString(file));
				logger.logEntry();
				if(RBCStringUtils.isNumeric(scpuInfo)){
					Long lcpuInfo = Long.parseLong(scpuInfo);
					// For example, 2000000 gives 2000000 / 1000 / 4 = 500, and the next line then
					// picks a count in the range 10 to 499.
					int adjustedIterations = (int)(lcpuInfo / 1000 / 4);
					if(adjustedIterations < 10){adjustedIterations = 110;}
					// Math.random() is below 1, so the result lies from 10 up to, but not
					// including, adjustedIterations; values below 10 were first raised to 110,
					// giving a range of 10 to 109.
					pbkdf2Iterations = (int)((adjustedIterations - 10) * Math.random() + 10);
					new StringBuilder("RBCUserSettings.Constructor: adjusted iterations = ").append(pbkdf2Iterations);
					logger.logEntry();
					if(pbkdf2Iterations < 10){ pbkdf2Iterations = 10;}
					// The upper clamp applies only when the file holds more than 40000000.
					if(pbkdf2Iterations > 10000){pbkdf2Iterations = 10000;}
				}
			}
		}catch(IOException e){
			// A failed read or parse resets the count to the default rather than leaving an
			// earlier random value.
			pbkdf2Iterations = 10000;
		}catch(NumberFormatException e){
			pbkdf2Iterations = 10000;
		}
		new StringBuilder("RBCUserSettings.Constructor: iterations = ").append(pbkdf2Iterations);
		logger.logEntry();
		return pbkdf2Iterations;
	}

	/**
	 * Default constructor
	 *
	 */
	public RBCUserSettings() {
		// Uses the context from RBCMobileSecurityAPI, so that API must be initialized first or the
		// other constructor throws.
		this(RBCMobileSecurityAPI.getContext());
	}

	/**
	 *
	 * @param context
	 *            Local application context.
	 */
	public RBCUserSettings(Context context) {
		logger.logEntry();

		// Only the first instance initializes the shared state; later instances ignore their
		// context argument and use the static fields as they are.
		if (appContext == null) {
			appContext = context;
			if (appContext == null) {
				throw new RuntimeException(
				        "Invalid application context. Please initialize RBCMobileSecurityAPI or provide application context directly");
			}
			cacheFilePath = appContext.getFilesDir().getPath() + System.getProperty("file.separator")
			        + "Library/Caches/cache.dat";

			File file = new File(cacheFilePath);
			// The device's unique id names the secure-storage slot that holds the secret, so the
			// secret is kept per device.
			String keychainKey = RBCJSONUtils.getString(RBCDeviceInfo.getDeviceInfo(), "uniqueDeviceId");

			logger.logEntry();

			String derivedSecretString = null;

			// An existing slot is read back, and a missing one leads to a new secret; both paths
			// end with derivedSecretString set.
			if (RBCSecureStorageUtils.hasKeyInKeyChain(keychainKey)) {

				logger.logEntry();

				// The stored bytes are the secret's Base64 text, which setBytesIntoKeyChain encodes
				// from the decoded secret it receives; they are read back here as UTF-8 text.
				derivedSecretString = new String(RBCSecureStorageUtils.getBytesFromKeyChain(keychainKey), Charset.forName("UTF-8"));

				// An empty stored secret is replaced by a new one, and the old cache file is
				// removed, because its contents cannot be read with a password built from a
				// different secret.
				if (RBCStringUtils.isEmpty(derivedSecretString)) {

					logger.logEntry();
					// The salt is 128 fresh random bytes and is not saved, so the secret cannot be
					// derived again; only the stored result keeps the settings file readable.
					derivedSecretString = deriveKey(new String(defaultSecretBytes, Charset.forName("UTF-8")), Base64.encodeToString(Crypto.randomBytes(128), Base64.DEFAULT), calculateIterations())	;

					if (file.exists()) {
						FileUtils.deleteQuietly(file);
					}

					// setBytesIntoKeyChain returns false only for an empty key, so this throws
					// when the device info lacks uniqueDeviceId.
					if (!RBCSecureStorageUtils.setBytesIntoKeyChain(keychainKey, Base64.decode(derivedSecretString, Base64.DEFAULT))) {
						throw new RuntimeException("RBCUserSettings Init Failed Exception");
					}
				}

			} else {

				long time=0;
				// The start time is taken only in debug builds, for the timing that is logged
				// below.
				if(BuildConfig.debug){
					time = new Date().getTime();
					logger.logEntry();
				}

				// Generate New Secret
				derivedSecretString = deriveKey(new String(defaultSecretBytes, Charset.forName("UTF-8")), Base64.encodeToString(Crypto.randomBytes(128), Base64.DEFAULT), calculateIterations());

				if (file.exists()) {
					FileUtils.deleteQuietly(file);
				}

				if (!RBCSecureStorageUtils.setBytesIntoKeyChain(keychainKey, Base64.decode(derivedSecretString, Base64.DEFAULT))) {
					throw new RuntimeException("RBCUserSettings Init Failed Exception");
				}

				new StringBuilder("RBCUserSettings.Constructor: Generate in ").append(new Date().getTime() - time).append(" millisecond");
				logger.logEntry();
			}

			// Logic to Derive Cache Password
			if (derivedSecretString != null) {
				// The password is the secret text wrapped in fixed text, so any change to the
				// stored secret makes the existing file unreadable.
				cachePassword = String.format("RbC%sMoBiLe", derivedSecretString);
			}

			// Load Settings
			if (file.exists()) {

				try {
					logger.logEntry();
					// Copies every entry with a non-empty name from the decrypted file into the
					// cache; a read failure leaves the cache empty.
					JSONObject fileStorage = RBCJSONUtils.toJSONObject(RBCDigestUtils.decryptAES(FileUtils.readFileToString(file), cachePassword));

					if (fileStorage != null) {
						Iterator<String> setOfKeys = fileStorage.keys();
						while (setOfKeys.hasNext()) {
							String key = setOfKeys.next();
							if (!RBCStringUtils.isEmpty(key)) {
								String value = RBCJSONUtils.getString(fileStorage, key);
								settingsCache.put(key, value);
							}
						}
					}
				} catch (IOException exception) {
					// No Action Required
				}
			}

			// Resolving runs the file writes already queued by setStringForKey and
			// removeStringForKey, and makes later ones run at once.
			initialized.resolve(true);
		}
	}

	/**
	 * This method will set a string value and persist it for the given key.
	 *
	 * @param value
	 *            String value
	 * @param key
	 *            String Key
	 */
	public final void setStringForKey(final String value, final String key) {

		// An empty key is ignored, and an empty value is treated as a request to remove the key.
		if (!RBCStringUtils.isEmpty(key)) {
			if (RBCStringUtils.isEmpty(value)) {
				removeStringForKey(key);
			} else {

				// The cache is updated before the file write is queued, so getStringForKey returns
				// the new value even while initialization is pending.
				settingsCache.put(key, value);
				initialized.done(new DoneCallback<Boolean>() {
					@Override
					public void onDone(Boolean result) {
						JSONObject fileStorage = null;
						String oldFileString = null;
						File file = new File(cacheFilePath);
						if (file.exists()) {
							try {
								oldFileString = RBCDigestUtils.decryptAES(FileUtils.readFileToString(file), cachePassword);
								fileStorage = RBCJSONUtils.toJSONObject(oldFileString);
							} catch (IOException exception) {
								// No Action Required
							}
						}

						if (fileStorage == null) {
							fileStorage = new JSONObject();
						}

						RBCJSONUtils.setValue(fileStorage, key, value);

						// The file is rewritten only when the JSON text differs from the decrypted
						// old content, which avoids an encrypted write when the value is
						// unchanged.
						if (!RBCStringUtils.equals(oldFileString, fileStorage.toString())) {
							try {
								FileUtils.writeStringToFile(file, RBCDigestUtils.encryptAES(fileStorage.toString(), cachePassword));

								new StringBuilder("RBCUserSettings.setStringForKey for key: ").append(key).append("; value: ").append(value);
								logger.logEntry();

							} catch (IOException exception) {
								logger.logFailure();
							}
						}
					}
				});

			}
		}
	}

	/**
	 * This method will get string value for the given key.
	 *
	 * @param key
	 *            String Key
	 * @return String Value
	 */
	public static String getStringForKey(final String key) {
		// Missing keys, an empty key or a missing file all give an empty string, never null.
		String result = RBCStringUtils.EMPTY;
		if (RBCStringUtils.isEmpty(key)) {
			logger.logStart();
		} else {

			logger.logEntry();

			if (settingsCache.containsKey(key)) {
				result = settingsCache.get(key);

				new StringBuilder("RBCUserSettings.getStringForKey 1 for key: ").append(key).append("; value: ").append(result);
				logger.logEntry();

			}

			else {
				// On a cache miss the whole file is decrypted; keys that are found are cached, but
				// absent keys are not, so each later lookup of an absent key reads the file again.
				final File file = new File(cacheFilePath);
				if (file.exists()) {
					final String[] value = new String[1];
					value[0] = null;

					try {
						JSONObject fileStorage = RBCJSONUtils.toJSONObject(RBCDigestUtils.decryptAES(FileUtils.readFileToString(file), cachePassword));
						if (fileStorage != null && fileStorage.has(key)) {
							value[0] = RBCJSONUtils.getString(fileStorage, key);
							settingsCache.put(key, value[0]);
							logger.logEntry();
						} else {
							logger.logEntry();
						}
					} catch (IOException exception) {
						// No Action Required
					}
					if (value[0] != null) {
						result = value[0];
					} else {
						result = RBCStringUtils.EMPTY;
					}

					new StringBuilder("RBCUserSettings.getStringForKey 2.1 for key: ").append(key).append("; value: ").append(result);
					logger.logEntry();

				}
			}

		}
		return result;
	}

	/**
	 * This method will remove string from the persistent storage.
	 *
	 * @param key
	 *            String Key
	 */
	public final void removeStringForKey(final String key) {
		if (RBCStringUtils.isEmpty(key)) {
			logger.logStart();
		} else {
			logger.logEntry();
			// The cache entry is removed at once; the file is changed only when the deferred runs.
			settingsCache.remove(key);
			initialized.done(new DoneCallback<Boolean>() {
				@Override
				public void onDone(Boolean result) {
					final File file = new File(cacheFilePath);

					JSONObject fileStorage = null;
					String oldFileString = null;

					if (file.exists()) {
						try {
							oldFileString = RBCDigestUtils.decryptAES(FileUtils.readFileToString(file), cachePassword);
							fileStorage = RBCJSONUtils.toJSONObject(oldFileString);
						} catch (IOException exception) {
							// No Action Required
						}
					}

					// The file is left untouched when it cannot be read or does not hold the key.
					if (fileStorage != null && fileStorage.has(key)) {

						fileStorage.remove(key);

						if (!RBCStringUtils.equals(oldFileString, fileStorage.toString())) {
							try {
								FileUtils.writeStringToFile(file, RBCDigestUtils.encryptAES(fileStorage.toString(), cachePassword));
							} catch (IOException exception) {
								logger.logFailure();
							}
						}
					}
				}
			});
		}
	}
}
