/*
 * Receives a session handed over by another app, loads it into the shared session record, then
 * starts this app's own launch activity.
 */
package com.valvario.mobile.shared.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SSOBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SSOIntents.importSession(intent);

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(launchIntent);
    }
}
