/*
 * Thin wrapper over android.util.Base64 that uses NO_WRAP in both directions, so encoded text has
 * no line breaks and decoding expects none.
 */
package com.dorvonor.mobile.crypto.utility;

/**
 * Base64 text encoding of binary data, without line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
