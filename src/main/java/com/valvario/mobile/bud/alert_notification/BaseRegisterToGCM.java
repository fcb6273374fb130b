/*
 * Background service that fetches a push token for the app's sender id and keeps it in gcmToken
 * for subclasses to use after calling super. As IntentService work, this runs on a worker thread,
 * one intent at a time. If an intent carries a ResultReceiver, the token is also sent to it.
 */
package com.valvario.mobile.bud.alert_notification;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.iid.InstanceID;
import com.valvario.mobile.bud.R;

import java.io.IOException;

public class BaseRegisterToGCM extends IntentService {

    /**
     * If getToken throws IOException, this keeps whatever value it had before, which is null for a
     * new instance.
     */
    protected String gcmToken;

    public BaseRegisterToGCM() {
        super("BaseRegisterToGCM");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String senderId = getString(R.string.PUSH_SENDER_ID);
        System.setProperty(getResources().getString(R.string.push_notification_sender_id), senderId);

        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            // A blocking network call. This is allowed here only because onHandleIntent runs off
            // the main thread.
            gcmToken = instanceID.getToken(getString(R.string.PUSH_SENDER_ID), "GCM", null);

            // Hand the token to a unit test receiver, if one was passed in.
            ResultReceiver receiver = intent.getParcelableExtra(getResources().getString(R.string.Push_notification_unit_test_receiver));
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString(getResources().getString(R.string.Push_notification_unit_test_gcm_id), gcmToken);
                // Result code 100, with the token stored in the Bundle under a key read from
                // resources.
                receiver.send(100, bundle);
            }

        } catch (IOException e) {
        }
    }
}
