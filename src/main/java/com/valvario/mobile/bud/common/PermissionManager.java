/*
 * Each request method goes through request, which checks one permission. If it is already granted,
 * the listener runs at once, before request returns. Otherwise the listener is stored on the
 * fragment and the system is asked through the fragment with request code 1. hasLocationPermission
 * only checks and never asks.
 */
package com.valvario.mobile.bud.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests; the answer reaches the listener through
 * BaseFragment.onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final int PERMISSION_REQUEST = 1;

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(BaseFragment fragment, BaseFragment.PermissionGrantedListener listener) {
        request(fragment, listener, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void requestContactsPermission(BaseFragment fragment, BaseFragment.PermissionGrantedListener listener) {
        request(fragment, listener, Manifest.permission.READ_CONTACTS);
    }

    public static void requestStoragePermission(BaseFragment fragment, BaseFragment.PermissionGrantedListener listener) {
        request(fragment, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void request(BaseFragment fragment, BaseFragment.PermissionGrantedListener listener, String permission) {
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            // Stored before asking so the fragment's result callback can find it. A second request
            // made before the answer arrives overwrites the first listener.
            fragment.permissionListener = listener;
            fragment.requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
        }
    }
}
