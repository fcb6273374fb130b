/*
 * Tests push alerts end to end between the app and the in-process bank server. After signIn,
 * register runs the registration service that the sign-in queued and returns the token held by the
 * bank's alert subscriber. An alert raised on the server is then handed to the app by deliver, as
 * a c2dm receive broadcast built from the last push the server sent, and tap fires the resulting
 * notification's content intent. register must run before deliver, because deliver checks that the
 * push was addressed to that token.
 */
package com.valvario.mobile.bud.alert_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bankserver.AlertsHandler;
import bankserver.Bank;

/** Push registration after sign-in, and an alert pushed to the device shown as the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * The card that signIn, subscriber and the alerts all use to find the same bank client.
     */
    static final String CARD = "4519010000000001";

    @Test
    public void signInRegistersForPushAndATappedAlertNotificationOpensTheAlert() {
        App app = signIn(App.start().settle().tap("Skip"));
        String token = register(app);

        Bank.Client alex = App.bank().client(CARD);
        // Raises a withdrawal alert of 70000 on account 1234567, which the alert screen shows as
        // 700.00, so the amount is in cents. The notification text masks the account to its last
        // four digits, ****4567.
        App.server().alerts.transaction(alex, account(alex, "1234567"), 70000, true, "HOME RENOVATION");
        // Keeps the alert just raised, the last in the subscriber's inbox, so the test can see it
        // marked read once the app has opened it.
        AlertsHandler.Alert raised = subscriber().inbox.get(subscriber().inbox.size() - 1);
        Notification shown = deliver(token);
        assertEquals("You have a new alert for account ****4567.", shown.extras.getString(Notification.EXTRA_TEXT));

        tap(shown);
        app.waitFor("Alert details").settle();
        assertTrue(((TextView) app.view(R.id.body_text)).getText().toString().contains("a withdrawal of 700.00 (HOME RENOVATION)"));
        // The read flag is polled rather than asserted once, because it changes only after the app
        // has reported the alert to the server.
        app.waitUntil(() -> raised.read);
    }

    @Test
    public void aNotificationOfADeletedAlertOpensTheInboxAndSaysSo() {
        App app = signIn(App.start().settle().tap("Skip"));
        String token = register(app);
        Bank.Client alex = App.bank().client(CARD);
        App.server().alerts.transaction(alex, account(alex, "1234567"), 70000, true, "HOME RENOVATION");
        Notification shown = deliver(token);
        // The alert is deleted on the server after its notification is shown but before it is
        // tapped, so the app opens a notification whose alert no longer exists.
        subscriber().inbox.get(subscriber().inbox.size() - 1).deleted = true;

        tap(shown);
        app.waitFor("This alert has been deleted.").settle().waitFor("Large deposit");
    }

    @Test
    public void noPushIsShownWithoutTheAlertAndSubscriberIds() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("alert", "You have a new alert for account ****4567.").putExtra("CK2", "ETT000000000001");
        context.sendBroadcast(push);
        // Runs the broadcast, and any work it posts to the main looper, before the notification
        // manager is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** Signs in from the sign-in screen, choosing the personal banking entity as a user does on a first start. */
    private static App signIn(App app) {
        app.tap("Let's get started").settle().tap("Personal Banking").settle();
        app.type(R.id.txtAccountId, CARD).type(R.id.txtPassword, "secret01").settle().tap(R.id.btnSignIn);
        return app.dashboard().settle();
    }

    /** Runs the registration service the sign-in started, as Android runs an IntentService; returns the push token the bank got. */
    private static String register(App app) {
        // Takes the next service started on the application, so the assertion fails if sign-in
        // started any other service first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegisterToGCM.class.getName(), started.getComponent().getClassName());
        // Services are not run on their own here, so the service is built from the very intent
        // that sign-in sent, and its start command is run with flags 0 and start id 1.
        Robolectric.buildIntentService(RegisterToGCM.class, started).create().startCommand(0, 1);
        // Polls until exactly one device is on file for the card's subscriber, which makes its
        // token the single value read next.
        app.waitUntil(() -> subscriber().devices.size() == 1);
        return subscriber().devices.values().iterator().next();
    }

    /** Hands the push the bank sent to the token to the app as the push network does (the c2dm receive broadcast); returns the notification shown. */
    private static Notification deliver(String token) {
        Context context = RuntimeEnvironment.getApplication();
        List<Map<String, String>> pushes = App.server().alerts.pushes;
        // Only the most recent push the server sent is delivered; earlier ones are ignored.
        Map<String, String> sent = pushes.get(pushes.size() - 1);
        assertEquals(token, sent.get("to"));
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
        // Copies every field except the addressee "to" into the intent extras, as the push network
        // does when it passes a message to a device.
        for (Map.Entry<String, String> e : sent.entrySet()) {
            if (!e.getKey().equals("to")) {
                push.putExtra(e.getKey(), e.getValue());
            }
        }
        context.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be on show, which makes the returned one the push's.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** Taps the notification: it starts the app's launcher screen, which (signed in still) opens the alert it tells of. */
    private static void tap(Notification shown) {
        // PendingIntent.send throws the checked CanceledException, which is rethrown as an
        // AssertionError so a cancelled intent fails the test.
        try {
            shown.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    private static AlertsHandler.Subscriber subscriber() {
        // The server-side alert subscriber for the test card; the tests inspect its inbox and its
        // devices.
        return App.server().alerts.subscriber(App.bank().client(CARD));
    }

    private static Bank.Account account(Bank.Client client, String number) {
        // Searches linearly by account number. An unknown number fails the test with that number
        // as the message.
        for (Bank.Account a : client.accounts) {
            if (a.accountNumber.equals(number)) {
                return a;
            }
        }
        throw new AssertionError(number);
    }
}
