/*
 * Forwards every broadcast it receives, unchanged and with its context, to ParseAlertMessage; it
 * does no filtering itself.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alert push messages (the GCM receive broadcast) and hands them to ParseAlertMessage,
 * which shows the notification.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread, so the handling must stay short.
        ParseAlertMessage.parseIntent(context, intent);
    }
}
