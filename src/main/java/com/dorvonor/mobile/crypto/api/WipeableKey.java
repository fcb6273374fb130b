/*
 * Holds a private copy of symmetric key bytes behind the SecretKey interface, so it can be handed
 * to JCE ciphers and MACs and later zeroed in place. Both constructors copy the caller's array, so
 * wiping this key leaves the source untouched and vice versa. After wipe(), getEncoded throws
 * IllegalStateException, while getAlgorithm and getFormat still answer.
 */
package com.dorvonor.mobile.crypto.api;

import com.dorvonor.mobile.crypto.utility.Wipeable;

import java.io.Serializable;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * This Wipeable class allows a symmetric key to be held and wiped after use.
 *
 */
public class WipeableKey implements Wipeable, Serializable, KeySpec, SecretKey {

	private static final long serialVersionUID = 6577238317307289933L;
	private final byte[] key;
	private final String algorithm;
	private boolean wiped = false;

	public WipeableKey(byte[] key, String algorithm) {

		if(key == null)
			throw new IllegalArgumentException("key == null");

		if(key.length == 0)
			throw new IllegalArgumentException("key.length == 0");

		if(algorithm == null)
			throw new IllegalArgumentException("algorithm == null");

		this.algorithm = algorithm;
		this.key = new byte[key.length];
		System.arraycopy(key, 0, this.key, 0, key.length);
	}

	/**
	 * Copies len bytes of the key starting at offset; len must be between 16 and 32.
	 * @param key source bytes
	 * @param offset start of the key in the source
	 * @param len key length
	 * @param algorithm key algorithm name
	 */
	public WipeableKey(byte[] key, int offset, int len, String algorithm) {
		if (key == null)
			throw new IllegalArgumentException("key == null");

		if (key.length == 0)
			throw new IllegalArgumentException("key.length == 0");

		if ((len < 0) || (offset < 0))
			throw new ArrayIndexOutOfBoundsException("len < 0 || offset < 0");

		// An offset past the end also fails here, since the remainder goes negative; for example,
		// length 40, offset 16 and len 32 leave 24 bytes, which is less than 32.
		if ((key.length - offset) < len)
			throw new IllegalArgumentException("key too short");

		if(algorithm == null)
			throw new IllegalArgumentException("algorithm == null");

		// Every length from 16 through 32 passes, so 24 is accepted too.
		if(len < 16 || len > 32)
			throw new IllegalArgumentException("len should be 16 or 32");

		this.algorithm = algorithm;
		this.key = new byte[len];
		System.arraycopy(key, offset, this.key, 0, len);
	}

	@Override
	public String getAlgorithm() {
		return algorithm;
	}

	@Override
	public String getFormat() {
		return "RAW";
	}

	@Override
	public byte[] getEncoded() {
		if(!wiped) {
			// Returns a fresh copy, so a caller changing or wiping it cannot alter the stored key.
			byte[] keyCopy = new byte[key.length];
			System.arraycopy(key, 0, keyCopy, 0, key.length);
			return keyCopy;
		} else {
			throw new IllegalStateException("Key is wiped");
		}
	}

	@Override
	public void wipe() {
		wiped = true;
		Arrays.fill(key, (byte) 0);
	}

	@Override
	public boolean equals (Object o) {
		if (this == o) return true;
		if (!(o instanceof WipeableKey)) return false;

		WipeableKey that = (WipeableKey) o;

		// Including the flag keeps a wiped key unequal to a live one; two wiped keys of the same
		// algorithm and length compare equal, since both arrays are all zeros.
		if (wiped != that.wiped) return false;
		if (!algorithm.equals(that.algorithm)) return false;
		if (!Arrays.equals(key, that.key)) return false;

		return true;
	}

	@Override
	public int hashCode () {
		int result = Arrays.hashCode(key);
		result = 31 * result + algorithm.hashCode();
		result = 31 * result + (wiped ? 1 : 0);
		return result;
	}
}
