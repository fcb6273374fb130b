/*
 * Posts an alert notification built from push data, using the title argument as ticker and heading
 * and the content as both short and expanded text. Each call gets a random id and a broadcast
 * PendingIntent for a fresh random action string. The two builder branches differ only in the
 * small icon: the launcher icon below Lollipop, a dedicated drawable from Lollipop on. Auto-cancel
 * removes the notification when tapped.
 */
package com.valvario.mobile.bud.alert;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.alert_notification.PushData;
import com.valvario.mobile.bud.alert_notification.TestResultListener;

import java.util.Random;
import java.util.UUID;

public class DI_ShowNotification {

	static TestResultListener testResultListener;

	public static void showNotification(Context context, String title,
			PushData pushData) {
		if (testResultListener != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(pushData.title);
			sb.append(":");
			sb.append(pushData.content);
		}
		Random random = new Random();
		// Ids fall between 1 and 1000, so two notifications that draw the same id replace one
		// another.
		int notificationId = 1 + random.nextInt(1000);
		// A new action each time makes every Intent distinct, so getBroadcast with request code 0
		// and no flags never hands back an earlier PendingIntent.
		String action = UUID.randomUUID().toString();
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(action), 0);
		android.app.Notification notification;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			notification = (new android.support.v4.app.NotificationCompat.Builder(
					context))
					.setTicker(title)
					.setContentTitle(title)
					.setContentText(pushData.content)
					.setStyle(
							(new android.support.v4.app.NotificationCompat.BigTextStyle())
									.bigText(pushData.content))
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setSmallIcon(R.mipmap.launcher).build();
		else
			notification = (new android.support.v4.app.NotificationCompat.Builder(
					context))
					.setTicker(title)
					.setContentTitle(title)
					.setContentText(pushData.content)
					.setStyle(
							(new android.support.v4.app.NotificationCompat.BigTextStyle())
									.bigText(pushData.content))
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setSmallIcon(R.drawable.notification_icon_xxxhdpi).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(notificationId, notification);
	}
}
