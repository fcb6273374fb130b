/*
 * Builds and posts a system notification for one push message. When the user taps it, it opens
 * PreAuthMainActivity with the alert and surrogate ids as extras. The caller supplies the title,
 * and the push content is the body, shown in full when the notification is expanded. One random
 * number is both the PendingIntent request code and the notification id.
 */
package com.valvario.mobile.bud.alert;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.alert_notification.PushData;
import com.valvario.mobile.bud.alert_notification.TestResultListener;
import com.valvario.mobile.bud.native_alerts.AlertFragment;

import java.util.Random;

public class ShowNotification {

    /**
     * Package-visible static hook; within this method it is only checked for null.
     */
    static TestResultListener listener;

    public static void show(final Context context, final String title, final PushData data) {
        if (listener != null) {
            new StringBuilder().append(data.title).append(":").append(data.content);
        }

        final Intent notificationIntent = new Intent(context, PreAuthMainActivity.class);
        notificationIntent.putExtra(AlertFragment.EXTRA_ALERT, AlertFragment.EXTRA_ALERT);

        notificationIntent.putExtra(AlertFragment.EXTRA_SURROGATE_ID, data.surrogateId);
        notificationIntent.putExtra(AlertFragment.EXTRA_ALERT_ID, data.alertId);

        notificationIntent.putExtra(AlertFragment.EXTRA_IS_PAYMENT_DUE, "");
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // service. CLEAR_TOP with SINGLE_TOP reuses a running instance, which gets the intent
        // through onNewIntent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // nextInt(1000) yields 0 to 999, so ids fall in 1 to 1000.
        int requestID = (new Random()).nextInt(1000) + 1;

        // With FLAG_UPDATE_CURRENT, an existing PendingIntent that has the same request code and a
        // matching intent gets its extras replaced by these.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context,
                requestID,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        context.getResources();

        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(data.content)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(data.content)

                )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // (lollipop / SDK 21 and above, is the Material Design versions)
            builder.setSmallIcon(R.mipmap.launcher);
        } else {
            builder.setSmallIcon(R.drawable.notification_icon_xxxhdpi);
        }
        String notification = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(notification);

        // The random request code doubles as the notification id
        mNotificationManager.notify(requestID, builder.build());
    }
}
