/*
 * Hashes text with SHA-256 after appending the device's Android ID as a salt, and returns the
 * digest as unwrapped Base64. Equal text therefore hashes differently wherever the ID differs. If
 * SHA-256 is unavailable, the stack trace is printed and the empty initial value is returned.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    private static String tag = "CryptoUtils";

    public static String hashWithDeviceId(final String text, Context c) {
        String hashedData = "";
        try {

            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Salt the text with the device's Android ID
            String salt = android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // getBytes uses the platform default charset.
            digest.update((text + salt).getBytes());
            hashedData = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashedData;
    }
}
