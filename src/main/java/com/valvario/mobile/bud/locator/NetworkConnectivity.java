/*
 * Reads the active network from ConnectivityManager and reports whether it is connected. The
 * looser check also accepts a connection that is still being set up.
 */
package com.valvario.mobile.bud.locator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection.
 */
public class NetworkConnectivity {

    public static boolean isConnected(Context context) {
        // With no active network the result is null, and both checks turn that into false instead
        // of failing.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A network is available when one is connected or about to be.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
