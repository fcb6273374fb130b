/*
 * Every broadcast that reaches this receiver stores the current wall-clock time in milliseconds as
 * the unlock time, because the action is never checked.
 */
package com.dorvonor.mobile.securecontainer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvonor.mobile.securecontainer.PreferenceStore.PreferencesHelperImpl;
import com.dorvonor.mobile.securecontainer.service.ServicesFactoryImpl;

public class DeviceUnlockedBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DeviceUnlockedBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ServicesFactoryImpl servicesFactory = new ServicesFactoryImpl();
        PreferencesHelperImpl preferencesHelper = new PreferencesHelperImpl();
        // A fresh helper is built for each broadcast, so the receiver keeps no state between
        // calls.
        preferencesHelper.setUnlockTime(System.currentTimeMillis(),context);
    }

}
