/*
 * Covers the alerts inbox from the drawer and, under Settings, alert subscriptions and delivery
 * contacts. Tests raise alerts or change clients on the alerts handler and bank, act through the
 * UI with settle() after steps that change the screen, and then read the subscriber's stored
 * state. Per-account settings are a map of string flags such as "TRUE" and "FALSE". Phone and
 * email choices land on the subscriber, and a phone change also records an opt-in. The static
 * helpers at the end find views, scroll lists and simulate swipes.
 */
package com.valvario.mobile.bud.native_alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseCompoundEdit;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bankserver.AlertsHandler;
import bankserver.Bank;

/** The alerts inbox (drawer Alerts), alert subscriptions and delivery contacts (Settings, Alerts). */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Card of the signed-in client, whose subscriber and accounts the assertions read.
     */
    static final String CARD = "4519010000000001";

    @Test
    public void theInboxShowsARaisedAlertOpensItAndDeletesAnother() {
        Bank.Client alex = App.bank().client(CARD);
        // Raises a 70000-cent (700.00) alert on account 1234567; it is appended to the inbox, so
        // the next line takes the last entry.
        App.server().alerts.transaction(alex, account(alex, "1234567"), 70000, true, "HOME RENOVATION");
        AlertsHandler.Alert raised = subscriber().inbox.get(subscriber().inbox.size() - 1);
        App app = signIn().drawer("Alerts").waitFor("Large deposit").settle();
        assertFalse("older than the 30 days asked for", app.screen().contains("TAX REFUND"));

        // The row text holds more than this part, so the match goes by contains and not by
        // equality.
        app.tap(containing(app, "700.00 (HOME RENOVATION)")).waitFor("Alert details");
        assertTrue(((TextView) app.view(R.id.body_text)).getText().toString().contains("a withdrawal of 700.00 (HOME RENOVATION)"));
        // Opening the details marks the alert as read on the server.
        app.waitUntil(() -> raised.read);

        app.activity.onBackPressed();
        app.waitFor("Large deposit").settle();
        View row = app.find("Large deposit");
        // find() gives the text view; the loop climbs to the SwipeLayout that wraps the row.
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        swipeLeft(row);
        // alert() would fail if the alert had left the inbox, so a deleted alert stays there with
        // its deleted flag set.
        app.tap(row.findViewById(R.id.confirmDelete)).waitUntil(() -> alert("ETT000000000001").deleted);
        app.waitUntil(() -> app.find("Large deposit") == null);
        assertEquals("Alert deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingOnALargeDepositAlertSavesItsAmountAndChannels() {
        App app = alertSettings();
        // The row may be below the visible part of the list, so it is scrolled into view before
        // the tap.
        scrollTo(app, "Large deposit").tap("Large deposit").settle();
        // Turning the switch on shows the amount and channel fields, which settle() lets lay out.
        app.tap(R.id.trigger_switch).settle();
        typeIn(app, R.id.alert_amount, "1000");
        app.tap(R.id.email_switch).tap(R.id.trigger_save_button);
        // Settings are kept per account number; each key joins an alert name with a channel or
        // with its amount field.
        Map<String, String> set = subscriber().settings.get("1234567");
        app.waitUntil(() -> "TRUE".equals(set.get("Deposit_Alert_Alert_Inbox")));
        assertEquals("1000", set.get("Deposit_Alert_UD_Field"));
        assertEquals("TRUE", set.get("Deposit_Alert_Email"));
        // Only email was switched on, so SMS is saved as "FALSE".
        assertEquals("FALSE", set.get("Deposit_Alert_SMS"));
        app.waitFor("Alert settings");
        assertEquals("On", state(scrollTo(app, "Large deposit"), "Large deposit"));
    }

    @Test
    public void anAlertAmountOutOfRangeIsRefusedAndNothingSaved() {
        App app = alertSettings();
        scrollTo(app, "Large deposit").tap("Large deposit").settle();
        app.tap(R.id.trigger_switch).settle();
        // 0 is below the $1 lower bound in the message.
        typeIn(app, R.id.alert_amount, "0");
        app.tap(R.id.trigger_save_button).settle().waitFor("Large deposit amount must be between $1 and $999,999,999.");
        // A missing inbox key for the account shows that nothing was saved.
        assertNull(subscriber().settings.get("1234567").get("Deposit_Alert_Alert_Inbox"));
    }

    @Test
    public void switchingAnAlertOffSavesAtOnce() {
        App app = alertSettings();
        app.tap("Low balance").settle();
        // Turning an alert off saves at once, with no save button.
        app.tap(R.id.trigger_switch);
        app.waitUntil(() -> "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FALSE", subscriber().settings.get("1234567").get("Balance_Alert_Alert_Inbox"));
    }

    @Test
    public void aNewAlertPhoneNumberIsSavedAndOptedInByStepUp() {
        App app = alertSettings();
        // Tapping the current number opens the chooser for the text-alert number.
        app.tap("4165550123").waitFor("Choose the mobile number your text alerts are sent to.").settle();
        app.tap("Edit").settle();
        typeIn(app, R.id.contact_input, "6475550199");
        app.tap(R.id.save_button).waitUntil(() -> "6475550199".equals(subscriber().phone));
        // Opt-ins are keyed by the number with a leading 1, here "16475550199", and the opt-in
        // becomes active through step-up.
        app.waitUntil(() -> "active".equals(App.server().alerts.optIns.get("16475550199")));
    }

    @Test
    public void aShortPhoneNumberIsRefused() {
        App app = alertSettings();
        app.tap("4165550123").waitFor("Choose the mobile number your text alerts are sent to.").settle();
        app.tap("Edit").settle();
        // Six digits, short of the ten the message asks for.
        typeIn(app, R.id.contact_input, "416555");
        app.tap(R.id.save_button).settle().waitFor("Enter a 10-digit mobile number.");
        assertEquals("4165550123", subscriber().phone);
        // No opt-in was started, and the number is unchanged.
        assertTrue(App.server().alerts.optIns.isEmpty());
    }

    @Test
    public void choosingAProfileEmailSendsAlertsThere() {
        App app = alertSettings();
        app.tap("alex@example.com").waitFor("alex.morgan@example.com").settle();
        // Picking an email from the list saves at once, as the toast shows.
        app.tap("alex.morgan@example.com").waitUntil(() -> "Your changes have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alex.morgan@example.com", subscriber().email);
    }

    @Test
    public void aClientWithNoAccountsGetsTheAlertSettings() {
        Bank.Client emery = App.bank().client("4519010000000005");
        // Another client is unlocked and emptied of accounts, to check that the settings still
        // open with no account to list.
        emery.locked = false;
        emery.accounts.clear();
        App app = App.signIn(emery.cardNumber, "secret05").dashboard().settle().drawer("Settings").settle();
        app.tap("Alerts").waitFor("Notify me by");
    }

    static App signIn() {
        // settle() after each screen lets it finish laying out before the next tap.
        App app = App.start().settle().tap("Skip").settle().tap("Let's get started").settle();
        app.type(R.id.txtAccountId, CARD).type(R.id.txtPassword, "secret01").settle().tap(R.id.btnSignIn);
        return app.dashboard().settle();
    }

    private static App alertSettings() {
        App app = signIn().drawer("Settings").settle();
        return app.tap("Alerts").waitFor("Notify me by").settle();
    }

    static AlertsHandler.Subscriber subscriber() {
        // The alerts subscriber for the signed-in client, looked up on the server's alerts
        // handler.
        return App.server().alerts.subscriber(App.bank().client(CARD));
    }

    static AlertsHandler.Alert alert(String id) {
        for (AlertsHandler.Alert a : subscriber().inbox) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        // Fails with the id when the inbox has no such alert.
        throw new AssertionError(id);
    }

    static Bank.Account account(Bank.Client client, String number) {
        for (Bank.Account a : client.accounts) {
            if (a.accountNumber.equals(number)) {
                return a;
            }
        }
        // Fails with the account number when the client has no such account.
        throw new AssertionError(number);
    }

    /** Types into the field of a compound input, as the keyboard does. */
    private static void typeIn(App app, int id, String text) {
        BaseCompoundEdit field = app.view(id);
        // The compound view wraps an EditText; focus comes first, as it would with a keyboard.
        field.getEditText().requestFocus();
        field.getEditText().setText(text);
    }

    /** The shown text view whose text contains the part. */
    static View containing(App app, String part) {
        // Waits until a matching view exists and then searches again, returning the first match
        // under the window's decor view.
        app.waitUntil(() -> containing(app.activity, part) != null);
        return containing(app.activity, part);
    }

    private static TextView containing(Activity activity, String part) {
        return App.first(activity.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains(part));
    }

    /** Scrolls the settings list as a finger does until the text shows. */
    private static App scrollTo(App app, String text) {
        RecyclerView list = app.view(R.id.details_recycler_view);
        // At most 20 steps of 100 pixels, 2000 in all; waitFor then fails if the text has still
        // not shown.
        for (int i = 0; i < 20 && app.find(text) == null; i++) {
            list.scrollBy(0, 100);
            app.settle();
        }
        return app.waitFor(text);
    }

    /** The On/Off state shown on the settings row of the alert. */
    private static String state(App app, String alert) {
        View row = app.find(alert);
        // Climbs until an ancestor holds the alert_state view, which is the row that shows On or
        // Off.
        while (row.findViewById(R.id.alert_state) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.alert_state)).getText().toString();
    }

    /** A finger dragged right to left across the row. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 pixels inside the right edge at mid-height and moves 150 pixels left over 100
        // ms.
        float y = row.getHeight() / 2f, right = row.getWidth() - 10f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right - 150, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, right - 150, y, 0));
    }
}
