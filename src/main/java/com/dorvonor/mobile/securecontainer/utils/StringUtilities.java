/*
 * Converts between strings, UTF-8 bytes and upper-case hex text. A static block fills lookup
 * tables of hex characters for every byte value 0 to 255, which bytesToHex and toHexString index
 * directly. hexToBytes parses hex of either case, allows whitespace between byte pairs and reports
 * bad input with NotHexFormattedException.
 */
package com.dorvonor.mobile.securecontainer.utils;

import com.google.common.base.Throwables;

import java.io.UnsupportedEncodingException;

/**
 * String manipulation utilities.
 */
public final class StringUtilities
{
	private static final char[] highNibbleChars = new char[256];
	private static final char[] lowNibbleChars = new char[256];
	private static final String[] hexByteStrings = new String[256];

	static {
		char[] hexChars = new char[] { '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] doubleHexChars = new char[2];
		// For each value the tables hold its two hex digits. For example, 167 (0xA7) gives 'A',
		// '7' and the string "A7".
		for (int i = 0; i < 256; i++) {
			highNibbleChars[i] = hexChars[(i & 0x000000F0) >> 4];
			lowNibbleChars[i] = hexChars[i & 0x0000000F];

			doubleHexChars[0] = highNibbleChars[i];
			doubleHexChars[1] = lowNibbleChars[i];
			hexByteStrings[i] = new String(doubleHexChars);
		}
	}

	private StringUtilities() {
	}

	/**
	 * Converts a String to UTF8 Bytes.
	 */
	public static byte[] toUtf8Bytes(final String value) {
		byte[] result;
		try {
			// Every Java platform supports UTF-8, so the catch is not expected to run; Guava's
			// propagate rethrows it unchecked. A null value throws NullPointerException.
			result = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Throwables.propagate(e);
		}

		return result;
	}

	/**
	 * Converts UTF8 bytes to a String.
	 */
	public static String fromUtf8Bytes(final byte[] value) {
		String result;
		try {
			// Same UTF-8 handling as toUtf8Bytes. A null array throws NullPointerException.
			result = new String(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw Throwables.propagate(e);
		}

		return result;
	}

	/**
	 * Converts a sequence of (upper or lower case) hex bytes to a UTF8 byte array
	 * 
	 * @param s
	 *            A string of US-ASCII carrying hex-encoded UTF8 bytes
	 * @return The converted byte array.
	 */
	public static byte[] hexToBytes(String s) throws NotHexFormattedException {
		if (null == s) {
			throw new NotHexFormattedException("Input is null.");
		}
		final int sLength = s.length();
		// Upper bound on the output: two characters per byte, trimmed later if whitespace was
		// skipped.
		byte[] result = new byte[sLength / 2];
		int j = 0, k = 0;
		while (j < sLength) {
			// Whitespace is skipped only where a high nibble is expected. A space between the two
			// digits of a pair is rejected at the low nibble.
			int highNibble = s.charAt(j);
			++j;

			// ignore whitespace between bytes
			if (Character.isWhitespace((char) highNibble))
				continue;

			// the low nibble must follow directly
			if (j >= sLength) {
				// error, one less than we expect
				throw new NotHexFormattedException(
						"input contains an odd number of hex characters. " + s);
			}

			// The digit value moves into the upper four bits. For example, 'c' gives 12 and then
			// 0xC0.
			if (highNibble >= '0' && highNibble <= '9') {
				highNibble -= '0';
				highNibble <<= 4;
			} else if (highNibble >= 'A' && highNibble <= 'F') {
				highNibble -= 'A';
				highNibble += 10;
				highNibble <<= 4;
			} else if (highNibble >= 'a' && highNibble <= 'f') {
				highNibble -= 'a';
				highNibble += 10;
				highNibble <<= 4;
			} else
				throw new NotHexFormattedException(s, j);

			int lowNibble = s.charAt(j);
			++j;

			if (lowNibble >= '0' && lowNibble <= '9') {
				lowNibble -= '0';
				// OR joins the nibbles. For example, "C3" gives 0xC0 | 3 = 0xC3, stored as byte
				// -61.
				result[k++] = (byte) (highNibble | lowNibble);
			} else if (lowNibble >= 'A' && lowNibble <= 'F') {
				lowNibble -= 'A';
				result[k++] = (byte) (highNibble | (10 + lowNibble));
			} else if (lowNibble >= 'a' && lowNibble <= 'f') {
				lowNibble -= 'a';
				result[k++] = (byte) (highNibble | (10 + lowNibble));
			} else
				throw new NotHexFormattedException(s, j);
		}

		byte[] result2;

		/**
		 * We may have initially allocated too large a buffer, if whitespace
		 * occurred. If this is the case, allocate another buffer of the correct
		 * size.
		 */
		if (result.length == k) {
			// Example: "0A 1B" has five characters, allocates 2 and fills 2, so the array is
			// returned as is. "0A  1B" allocates 3, fills 2 and is copied down.
			result2 = result;
		} else {
			result2 = new byte[k];
			System.arraycopy(result, 0, result2, 0, k);
		}

		return result2;
	}

	/**
	 * Converts an array of bytes to upper-case hex characters.
	 * 
	 * @param value
	 *            an array of bytes
	 * @return The hex-encoded UTF8 bytes that carry the input.
	 */
	public static String toHexString(byte[] value) {
		// Same output and null handling as bytesToHex.
		return bytesToHex(value);
	}

	
	/**
	 * Method takes a byte array and converts it to hex values.
	 * 
	 * @param byteArray
	 *            byte[].
	 * @return String of hex values
	 */
	public static String bytesToHex(final byte[] byteArray) {
		if (byteArray != null) {
			char[] hexChars = new char[byteArray.length * 2];

			int valueAsInt;
			int nextIndex = 0;

			for (byte par: byteArray) {
				valueAsInt = par;

				if (valueAsInt < 0) {
					// Negative bytes are shifted into the table range 0 to 255. For example, -1
					// becomes 255 and gives "FF".
					valueAsInt += 256;
				}

				hexChars[nextIndex++] = highNibbleChars[valueAsInt];
				hexChars[nextIndex++] = lowNibbleChars[valueAsInt];
			}

			return new String(hexChars);
		}

		// Null input throws. An empty array gives an empty string.
		throw new IllegalArgumentException("Input is null.");
	}
}
