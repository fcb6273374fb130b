/*
 * Reads device and network details from Android system services through one lazily created shared
 * instance. That instance keeps the Context from the first getInstance call, and later calls
 * ignore their argument. Each getter queries the system when called and caches nothing.
 * getHashedDeviceId builds on getAndroidId.
 */
package com.valvario.mobile.shared.device.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.valvario.mobile.shared.device.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DefaultDeviceInfo implements DeviceInfo {

    private static DefaultDeviceInfo instance;

    private Context context;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DefaultDeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultDeviceInfo(context);
        }
        return instance;
    }

    private DefaultDeviceInfo(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    
      @Override
    public final String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
    }

    /**
     * Base64 of the SHA-256 of the ANDROID_ID.
     */
    @Override
    public final String getHashedDeviceId() {
        try {
            // Hashes the UTF-8 bytes of the ANDROID_ID. The 32-byte digest becomes 44 Base64
            // characters, and NO_WRAP adds no line break.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(getAndroidId().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @Override
    public final String getModel() {
        return Build.MODEL;
    }

    @Override
    public final String getNetworkCode() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tm.getNetworkOperator();
        String code = "";
        // The operator string starts with the 3-digit country code; the rest is the network code
        if (networkOperator != null && networkOperator.length() >= 5) {
            // For example, "310260" gives "260". Strings shorter than five characters leave the
            // empty default.
            code = networkOperator.substring(3);
        }

        return code;
    }

    @Override
    public final boolean isNetworkConnected() {

        boolean connected = false;

        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected. No active network gives false.
        if (ni != null && ni.isConnectedOrConnecting()) {
            connected = true;
        }

        return connected;

    }
}
