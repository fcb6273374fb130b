/*
 * Keeps two fingerprint flags, first-time load and lockout, in a private SharedPreferences file.
 * The constructor opens that file into a static field that every static accessor reads, so an
 * instance must be built before any accessor runs. Both getters return false when nothing is
 * stored.
 */
package com.valvario.mobile.bud.fingerprint;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class FingerprintSharedPreference {

    Context context;

    static SharedPreferences sharedPreferences;
    private static String preferenceName = "fingerprint_preference_name";

    public FingerprintSharedPreference(Application application) {
        this.context = application;
        // Each new instance overwrites the shared static handle used by all accessors.
        sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    //region Fingerprint: First Time Load
    public static void setFirstTimeLoad() {
        // Writes only true; nothing in this class sets the flag back to false.
        sharedPreferences.edit().putBoolean("fingerprint_first_time_load", true).apply();
    }

    public static boolean isFirstTimeLoad() {
        return sharedPreferences.getBoolean("fingerprint_first_time_load", false);

    }
    //endregion

    //region Fingerprint: Lockout
    public static void setLockout(boolean isLocked) {
        sharedPreferences.edit().putBoolean("fingerprint_lockout", isLocked).apply();
    }

    public static boolean isLockout() {
        return sharedPreferences.getBoolean("fingerprint_lockout", false);
    }
    //endregion
}
