/*
 * Encrypts and decrypts strings with AES and wraps the result in Base64, using either one
 * class-wide key or a key built from a caller's string. The encrypting methods write a filler
 * block, then a fresh random IV, then the CBC cipher text, in that order. The decrypting methods
 * look for that filler block first; when it is absent, they treat the whole input as cipher text
 * for the ECB mode, which takes no IV. toKeyBytes, fillToLength and arrayStartsWith are the shared
 * helpers that build keys, build the marker block and detect it. Failures are logged and come back
 * as an empty string instead of an exception.
 */
package com.valvario.mobile.xxv0.framework.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.valvario.mobile.xxv0.framework.security.keystore.util.Crypto;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.Charsets;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds only static members and is abstract, so it is never instantiated; callers use its methods
 * through the class name.
 */
public abstract class RBCDigestUtils {

	private static final String CLASS_NAME = RBCDigestUtils.class.getName();
	private static final RBCLogger logger = RBCLogger.getLogger(CLASS_NAME);

	public static final Charset UTF8_CHARSET = Charsets.UTF_8;
	private static final Charset CHARSET_UTF8 = Charsets.UTF_8;
	private static final String AES = "AES";
	/** The mode for text carrying its IV (filler block, IV, cipher text); plain "AES" (ECB) takes no IV. */
	private static final String AES_CBC = "AES/CBC/PKCS5Padding";

	private static final char[] HEX_LOWER_DIGITS = "0123456789abcdef".toCharArray();
	private static final char[] HEX_UPPER_DIGITS = "0123456789ABCDEF".toCharArray();

	// Placeholder key material
	private static byte[] keyBytes = {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};

	// Placeholder filler bytes
	private static final byte[] defaultIvBytes = 
		   { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
		     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 
		   };

	// Placeholder key table
	private static final int[] keyTable = 
		{ 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 
		};

	private static boolean initialized = false;
	private static SecretKeySpec secretKey;
	static {
		// secretKey is assigned only here, from the 24 bytes of keyBytes (an AES-192 key). Every
		// call to encrypt and decrypt therefore shares this one key.
		if (secretKey == null) {
			secretKey = new SecretKeySpec(keyBytes, AES);
		}
	}

	// Convert string into key byte array of appropriate length
	private static byte[] toKeyBytes(String _key) {
		// Turns the trimmed key into exactly 32 bytes, so every key built here is AES-256. Longer
		// keys are cut to their first 32 bytes, and shorter ones get the first 32 - n bytes of
		// defaultIvBytes appended. For example, the 3-byte key "abc" gets 29 filler bytes added.
		byte[] keyBytes;
		String key = RBCStringUtils.trimToEmpty(_key);
		// getBytes() is called with no charset, so the bytes of a non-ASCII key depend on the
		// platform's default charset.
		keyBytes = key.getBytes();
		int keyLen = keyBytes.length;
		if (keyLen > 32) {
			keyBytes = ArrayUtils.subarray(keyBytes, 0, 32);
		} else if (keyLen < 32) {
			byte[] tempBytes = ArrayUtils.subarray(defaultIvBytes, 0, 32 - keyLen);
			keyBytes = ArrayUtils.addAll(keyBytes, tempBytes);
		}
		return keyBytes;
	}
	
	/**
	 * Returns true only when both arrays are non-null, blockSize is positive, both arrays hold at
	 * least blockSize bytes and their first blockSize bytes match. Every other case, including a
	 * too-short input, gives false, which sends the decrypt methods down their path without an IV.
	 */
	private static boolean arrayStartsWith(byte[] ivAndCipherBytes, byte[] seed, int blockSize) {
		boolean isStartingMatch = false;
		// The log messages are built but not handed to the logger
		new StringBuilder("DigestUtils.arrayStartsWith.ivAndCipherBytes: ").append(Crypto.toHex(ivAndCipherBytes));
		logger.logEntry();
		new StringBuilder("DigestUtils.arrayStartsWith.checkBytes: ").append(Crypto.toHex(seed));
		logger.logEntry();
		if ((ivAndCipherBytes != null) && (seed != null) && (blockSize > 0) && (ivAndCipherBytes.length >= blockSize) && (seed.length >= blockSize)) {
			for (int i = 0; i < blockSize; ++i) {
				if (ivAndCipherBytes[i] != seed[i]) {
					return isStartingMatch;
				}
			}
			isStartingMatch = true;
		}
		return isStartingMatch;
	}
	
	/**
	 * Always returns a new array of exactly blockSize bytes; a null input is replaced by
	 * defaultIvBytes.
	 */
	private static byte[] fillToLength(byte[] byteArray, int blockSize) {
		if (byteArray == null) {
			byteArray = defaultIvBytes;
		}
		byte [] newArray = new byte[blockSize];
		// Every caller passes the 32 filler bytes and AES's 16-byte block, so this branch runs and
		// the result is the first 16 filler bytes.
		if (byteArray.length > blockSize) {
			System.arraycopy(byteArray, 0, newArray, 0, blockSize);
		} else {
			int bytesNeed = byteArray.length;
			int startOffset = 0;
			while (bytesNeed < blockSize) {
				System.arraycopy(byteArray, 0, newArray, startOffset, blockSize);
				bytesNeed -= blockSize;
				startOffset += blockSize;
			}
			if ((bytesNeed > 0) && (bytesNeed < blockSize)) {
				System.arraycopy(byteArray, 0, newArray, startOffset, bytesNeed);
			}
		}
		return newArray;
	}

	@SuppressLint("TrulyRandom")
	public static String encrypt(String value) {
		// The static block always sets secretKey, so in practice only an empty value returns early
		// here.
		if ((secretKey == null) || (RBCStringUtils.isEmpty(value))) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(AES_CBC);
			if (cipher != null) {
				int blockSize = cipher.getBlockSize();
				// A fresh IV on every call means equal plaintexts encrypt to different output.
				byte[] iv = Crypto.randomBytes(blockSize);
				IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
				byte[] cipherText = cipher.doFinal(value.getBytes("UTF-8"));
				int cipherTextLength = cipherText.length;
				// For a 5-byte value, PKCS5 padding makes 16 bytes of cipher text, so the buffer
				// is 16 + 16 + 16 = 48 bytes, which Base64 turns into 64 characters.
				byte[] ivAndCipherBytes = new byte[blockSize + blockSize + cipherTextLength];
				// Fill in the default IV
				byte[] fillerIv = fillToLength(defaultIvBytes, blockSize);
				// decrypt checks for exactly this block before it reads the IV from the second
				// block, so both sides must build the filler the same way.
				System.arraycopy(fillerIv, 0, ivAndCipherBytes, 0, blockSize);
				// Fill generated IV
				System.arraycopy(iv, 0, ivAndCipherBytes, blockSize, blockSize);
				// Fill cipher text
				System.arraycopy(cipherText, 0, ivAndCipherBytes, blockSize + blockSize, cipherTextLength);
				logger.logEntry();
				new StringBuilder("DigestUtils.encode.iv: ").append(Base64.encodeToString(iv, Base64.DEFAULT));
				logger.logEntry();
				new StringBuilder("DigestUtils.encode.cipherBytes: ").append(Base64.encodeToString(cipherText, Base64.DEFAULT));
				logger.logEntry();
				new StringBuilder("DigestUtils.encode.ivAndCipherBytes: ").append(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
				logger.logEntry();
				// Base64.DEFAULT ends the text with a newline and wraps long output; trimming
				// removes only the outer whitespace.
				return RBCStringUtils.trimToEmpty(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
			}
		} catch (Exception ex) {
			// An empty return means either empty input or a failure, and the caller cannot tell
			// which.
			logger.logFailure();
		}
		return "";
	}

	public static String decrypt(String value) {
		if ((secretKey == null) || (RBCStringUtils.isEmpty(value))) {
			return "";
		}
		try {
			// This plain AES cipher is used to read the block size and as the ECB fallback. It is
			// replaced by a CBC cipher when the marker is found.
			Cipher cipher = Cipher.getInstance(AES);
			if (cipher != null) {
				byte[] ivAndCipherBytes = Base64.decode(value.getBytes("UTF-8"), Base64.DEFAULT);
				int blockSize = cipher.getBlockSize(); 
				byte[] cipherBytes = ivAndCipherBytes;
				// The marker decides the format: present means filler, IV, cipher text; absent
				// means the whole buffer is cipher text with no IV.
				if (arrayStartsWith(ivAndCipherBytes, fillToLength(defaultIvBytes, blockSize), blockSize)) {
					int ivAndCipherBytesLength = ivAndCipherBytes.length;
					new StringBuilder("DigestUtils.decodeAES.ivAndCipherBytesLength: ").append(ivAndCipherBytesLength).append("; blockSize: ").append(blockSize);
					logger.logEntry();
					byte[] ivBytes = new byte[blockSize];
					System.arraycopy(ivAndCipherBytes, blockSize, ivBytes, 0, blockSize);
					IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
					cipher = Cipher.getInstance(AES_CBC);
					cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
					// An input that starts with the filler block but is shorter than two blocks
					// makes this length negative. The resulting exception is caught and the method
					// returns an empty string.
					cipherBytes = new byte[ivAndCipherBytesLength - blockSize - blockSize];
					System.arraycopy(ivAndCipherBytes, blockSize + blockSize, cipherBytes, 0, cipherBytes.length);
					logger.logEntry();
					new StringBuilder("DigestUtils.decode.ivAndCipherBytes: ").append(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
					logger.logEntry();
					new StringBuilder("DigestUtils.decode.iv: ").append(Base64.encodeToString(ivBytes, Base64.DEFAULT));
					logger.logEntry();
					new StringBuilder("DigestUtils.decode.cipherBytes: ").append(Base64.encodeToString(cipherBytes, Base64.DEFAULT));
					logger.logEntry();
				} else {
					// Without the marker, the whole decoded buffer is decrypted in ECB mode with
					// the class key.
					cipher.init(Cipher.DECRYPT_MODE, secretKey);
					new StringBuilder("DigestUtils.decode.cipherBytes: ").append(Base64.encodeToString(cipherBytes, Base64.DEFAULT));
					logger.logEntry();
				}
				byte[] clearBytes = cipher.doFinal(cipherBytes);
				new StringBuilder("DigestUtils.decode.clearBytes: ").append(new String(clearBytes, Charset.forName("UTF-8")));
				logger.logEntry();
				// Because the plaintext is trimmed, leading or trailing spaces of the original
				// value are lost in a round trip.
				return RBCStringUtils.trimToEmpty(new String(clearBytes, Charset.forName("UTF-8")));
			}
		} catch (Exception ex) {
			logger.logFailure();
		}
		return "";
	}

	/**
	 * Uses the same layout as encrypt, but the key comes from toKeyBytes, so decryptAES must be
	 * given the same key string to read the text back.
	 */
	public static String encryptAES(String value, String _key) {
		if (RBCStringUtils.isEmpty(value) || RBCStringUtils.isEmpty(_key)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(AES_CBC);
			if (cipher != null) {
				logger.logEntry();
				logger.logEntry();
				byte[] keyBytes = toKeyBytes(_key);
				SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
				int blockSize = cipher.getBlockSize();
				byte[] iv = Crypto.randomBytes(blockSize);
				IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
				byte[] cipherText = cipher.doFinal(value.getBytes("UTF-8"));
				int cipherTextLength = cipherText.length;
				byte[] ivAndCipherBytes = new byte[blockSize + blockSize + cipherTextLength];
				// Fill in the default IV
				byte[] fillerIv = fillToLength(defaultIvBytes, blockSize);
				System.arraycopy(fillerIv, 0, ivAndCipherBytes, 0, blockSize);
				// Fill generated IV
				System.arraycopy(iv, 0, ivAndCipherBytes, blockSize, blockSize);
				// Fill cipher text
				System.arraycopy(cipherText, 0, ivAndCipherBytes, blockSize + blockSize, cipherTextLength);
				new StringBuilder("DigestUtils.encodeAES.iv: ").append(Base64.encodeToString(iv, Base64.DEFAULT));
				logger.logEntry();
				new StringBuilder("DigestUtils.encodeAES.cipherBytes: ").append(Base64.encodeToString(cipherText, Base64.DEFAULT));
				logger.logEntry();
				new StringBuilder("DigestUtils.encodeAES.ivAndCipherBytes: ").append(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
				logger.logEntry();
				return RBCStringUtils.trimToEmpty(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
			}
		} catch (Exception ex) {
			logger.logFailure();
		}
		return "";
	}
	
	/**
	 * Return the text encrypted with a 16 byte key taken from the key table at a random position,
	 * prefixed with "RBCSLC", a 4 character key label and the initialization vector.
	 */
	public static String encryptWithRandomKey(String value) {
		String key = "";

		int min = 0;
		// With the 32-entry table, max is 16, which leaves room for 16 consecutive entries.
		int max = keyTable.length - 16; // leave room for the 16 entries of the key

		// Math.round maps the range to 0..16 inclusive, so the last entry read is at most 16 + 15
		// = 31, the table's final index. Positions 0 and 16 come up about half as often as the
		// others, because only half an interval rounds to each of them.
		int randomKeyPosition = (int) Math.round(Math.random() * (max - min)) + min;
		logger.logEntry();

		// Key label: prefix followed by the masked key position
		StringBuilder sb = new StringBuilder("RBCSLC");
		// The position is at most 16, so the XOR result stays below 0x10000. %04x then gives
		// exactly four hex digits, and right(..., 4) keeps all of them.
		int tmp = randomKeyPosition ^ 19523;
		String randomKeyPositionStr = String.format("%04x", tmp);
		sb.append(RBCStringUtils.right(randomKeyPositionStr, 4));

		new StringBuilder("With key label: ").append(sb);
		logger.logEntry();
		
		StringBuilder keyBuilder = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// swap the two nibbles of each key table entry
			int k = keyTable[randomKeyPosition + i];
			// For example, entry 0xAB becomes 0xBA, is formatted as "00ba", and keeps "ba". The
			// masks drop any bits above the low byte, so the key is always 32 hex characters.
			keyBuilder.append(RBCStringUtils.right(String.format("%04x", ((k & 0x0f) << 4) | ((k & 0xf0) >> 4)), 2));
		}
		new StringBuilder("key: ").append(keyBuilder);
		logger.logEntry();
        key = keyBuilder.toString();
		
		// The same token given to aesCrypt is appended in clear after the label, so the output
		// carries everything except the key table.
		String iv = Crypto.randomToken();
		logger.logEntry();
		sb.append(iv);
		new StringBuilder("With key iv: ").append(sb);
		logger.logEntry();

		String encrypted = Crypto.aesCrypt(value, key, iv);
		logger.logEntry();
		sb.append(encrypted);
		new StringBuilder("With key encrypted: ").append(sb);
		logger.logEntry();

		// The prefix, label, token and encrypted text are joined with no separators. Splitting the
		// result relies on the 6-character prefix and the 4-character label.
		return sb.toString();
	}

	public static String decryptAES(String value, String _key) {
		if (RBCStringUtils.isEmpty(value) || RBCStringUtils.isEmpty(_key)) {
			return "";
		}
		try {
			// Works like decrypt but with a caller key: marked input is CBC with the IV from the
			// second block, and unmarked input is decrypted whole in ECB mode.
			Cipher cipher = Cipher.getInstance(AES);
			if (cipher != null) {
				logger.logEntry();
				logger.logEntry();
				byte[] ivAndCipherBytes = Base64.decode(value.getBytes("UTF-8"), Base64.DEFAULT);
				int blockSize = cipher.getBlockSize(); 
				byte[] cipherBytes = ivAndCipherBytes;
				if (arrayStartsWith(ivAndCipherBytes, fillToLength(defaultIvBytes, blockSize), blockSize)) {
					int ivAndCipherBytesLength = ivAndCipherBytes.length;
					new StringBuilder("DigestUtils.decodeAES.ivAndCipherBytesLength: ").append(ivAndCipherBytesLength).append("; blockSize: ").append(blockSize);
					logger.logEntry();
					byte[] ivBytes = new byte[blockSize];
					System.arraycopy(ivAndCipherBytes, blockSize, ivBytes, 0, blockSize);
					IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
					// The key is rebuilt by toKeyBytes exactly as in encryptAES, so a different
					// key string produces a padding failure or wrong text, not an exception to the
					// caller.
					byte[] keyBytes = toKeyBytes(_key);
					SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
					cipher = Cipher.getInstance(AES_CBC);
					cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
					// As in decrypt, a marked input shorter than two blocks gives a negative size,
					// which is caught and returns an empty string.
					cipherBytes = new byte[ivAndCipherBytesLength - blockSize - blockSize];
					System.arraycopy(ivAndCipherBytes, blockSize + blockSize, cipherBytes, 0, cipherBytes.length);
					new StringBuilder("DigestUtils.decodeAES.ivAndCipherBytes: ").append(Base64.encodeToString(ivAndCipherBytes, Base64.DEFAULT));
					logger.logEntry();
					new StringBuilder("DigestUtils.decodeAES.iv: ").append(Base64.encodeToString(ivBytes, Base64.DEFAULT));
					logger.logEntry();
					new StringBuilder("DigestUtils.decodeAES.cipherBytes: ").append(Base64.encodeToString(cipherBytes, Base64.DEFAULT));
					logger.logEntry();
				} else {
					byte[] keyBytes = toKeyBytes(_key);
					SecretKeySpec key = new SecretKeySpec(keyBytes, AES);
					cipher.init(Cipher.DECRYPT_MODE, key);
					new StringBuilder("DigestUtils.decodeAES.cipherBytes: ").append(Base64.encodeToString(cipherBytes, Base64.DEFAULT));
					logger.logEntry();
				}
				byte[] clearBytes = cipher.doFinal(cipherBytes);
				new StringBuilder("DigestUtils.decodeAES.clearBytes: ").append(new String(clearBytes, Charset.forName("UTF-8")));
				logger.logEntry();
				// Trimming here means surrounding whitespace of the original value does not
				// survive the round trip.
				return RBCStringUtils.trimToEmpty(new String(clearBytes, Charset.forName("UTF-8")));
			}
		} catch (Exception ex) {
			logger.logFailure();
		}
		return "";
	}
	
	public static String encryptViaCrypto(String value) {
		// Returns whatever Crypto.sha256Hex gives for the value. That result is not in the Base64
		// layout the decrypt methods read, so they cannot reverse it.
		return Crypto.sha256Hex(value);
	}
}
