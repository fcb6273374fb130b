package com.dorvonor.mobile.crypto.utility;

/**
 * Static-only hex helpers, and the private constructor blocks instances.
 */
public final class StringUtilities {
	 /**
     * Bytes to hex table to speed up bytesToHex method.
     */
    private static final char[] hexHighChars = new char[256];
    private static final char[] hexLowChars = new char[256];
    private static final String[] byteToHexStrings = new String[256]; 

    /**
     * Static block to initialize bytes to hex tables.
     */
    static {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        // Precomputes, for each of the 256 byte values, its high and low hex digit, so 0x3C maps
        // to '3' and 'C'.
        for (int i = 0; i < 256; i++) {
            int highNibble = (i & 0xF0) >> 4;
            int lowNibble = i & 0x0F;
            hexHighChars[i] = hexDigits[highNibble];
            hexLowChars[i] = hexDigits[lowNibble];
            char[] byteHex = { hexHighChars[i], hexLowChars[i] };
            // byteToHexStrings is filled here, but nothing in this class reads it.
            byteToHexStrings[i] = new String(byteHex);
        }
    }

    private StringUtilities() {
    }

    /**
     * Convenience method; same as calling <code>bytesToHex</code>.
     *
     * @param bytes the bytes to convert
     * @return the byte array represented as a String of hex characters
     *
     * @see #bytesToHex(byte[])
     */
    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * Convert a byte array into a hexadecimal string of the format:
     * 123456789ABCDEF0
     *
     * @param bytes the byte array
     * @return the string of hex characters
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Input is null.");
        }

        char[] hexChars = new char[bytes.length * 2];

        int j = 0;
        int v;
        for (byte b : bytes) {
            v = (int) b;
            // Turns the signed byte into a table index 0..255, so -1 becomes 255 and gives "FF".
            if (v < 0) {
                v += 256;
            }
            hexChars[j++] = hexHighChars[v];
            hexChars[j++] = hexLowChars[v];
        }

        return new String(hexChars);
    }
}
