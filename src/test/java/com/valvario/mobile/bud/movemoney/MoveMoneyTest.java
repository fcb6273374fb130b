package com.valvario.mobile.bud.movemoney;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.Bank;

/** Moving money from the start: sign in, the drawer, the form, the review, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MoveMoneyTest {

    static App signIn() {
        return frames(App.signIn("4519010000000001", "secret01").dashboard());
    }

    /** Lets two frames pass, as between a user's taps: the window lays out and a tapped button takes taps again. */
    static App frames(App app) {
        int[] n = {0};
        return app.waitUntil(() -> n[0]++ >= 2);
    }

    /** Fills the move-money form: from and to picked in their lists, the amount typed. */
    static App fill(App app, String from, String to, String amount) {
        pick(app, R.id.selectFromAccount, from);
        pick(app, R.id.selectToAccount, to);
        EditText field = app.view(R.id.compoundEditAmount).findViewById(R.id.enter_input_dialog);
        field.requestFocus();
        field.setText(amount);
        return frames(app);
    }

    /** Once the accounts have loaded, a finger's tap on a form row (its rowSelect takes touches, not clicks), then on
     *  the item in the list it opens. */
    static App pick(App app, int row, String item) {
        app.waitUntil(() -> !app.activity.findViewById(R.id.loadingSpinner).isShown());
        touch(app.view(row).findViewById(R.id.rowSelect));
        return frames(frames(app).tap(item));
    }

    static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Continues to the review, scrolls to its buttons, taps the one that sends and waits for the outcome's heading;
     *  then scrolls back to the top of the list. */
    static App review(App app, String send, String outcome) {
        frames(app.tap("Continue")).waitUntil(() -> app.activity.findViewById(R.id.confirmationList) != null);
        RecyclerView list = frames(app).view(R.id.confirmationList);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames(frames(app).tap(send)).waitFor(outcome);
        list.scrollToPosition(0);
        return frames(app);
    }

    static Bank.Account account(String card, String number) {
        for (Bank.Account a : App.bank().client(card).accounts) {
            if (a.accountNumber.equals(number)) {
                return a;
            }
        }
        throw new AssertionError(number);
    }

    /** The dashboard: the accounts and the upcoming card. */
    static App home(App app, String... shown) {
        frames(app.drawer("Home")).waitFor("Your accounts");
        for (String text : shown) {
            app.waitFor(text);
        }
        return app;
    }

    /** The system back button, then two frames. */
    static App back(App app) {
        app.activity.onBackPressed();
        return frames(app);
    }

    /** The account summary, where the new balances show. */
    static App summary(App app, String... balances) {
        frames(app.drawer("My accounts")).waitFor("Rainy day");
        for (String balance : balances) {
            app.waitFor(balance);
        }
        return app;
    }

    @Test
    public void transferBetweenOwnAccounts() {
        App app = frames(signIn().drawer("Move money")).tap("Got it");
        fill(frames(app).tap("Transfer between my accounts"), "Everyday", "Rainy day", "25.00");
        review(app, "Transfer now", "Your transfer is complete");
        app.waitFor("New balance 1,498.45").waitFor("New balance 5,025.00");
        summary(app, "1,498.45", "5,025.00");
        assertEquals(152345 - 2500, account("4519010000000001", "1234567").balance);
        assertEquals(500000 + 2500, account("4519010000000001", "7654321").balance);
    }

    @Test
    public void sendMoneyToAnotherClient() {
        App app = frames(signIn().drawer("Move money")).tap("Got it");
        fill(frames(app).tap("Send money to another client"), "Everyday", "Blair", "40.00");
        review(app, "Send now", "Your money has been sent").waitFor("New balance 1,483.45");
        summary(app, "1,483.45");
        assertEquals(152345 - 4000, account("4519010000000001", "1234567").balance);
        assertEquals(82010 + 4000, account("4519010000000002", "2345678").balance);
    }

    @Test
    public void payABill() {
        App app = frames(signIn().drawer("Pay bills")).tap("Got it");
        fill(app, "Everyday", "Hydro", "60.25");
        review(app, "Send now", "Your bill has been paid").waitFor("New balance 1,463.20");
        summary(app, "1,463.20");
        assertEquals(152345 - 6025, account("4519010000000001", "1234567").balance);
    }

    /** A bill paid from the accounts the dashboard opens: going back, both show the new balance the bank gave. */
    @Test
    public void aBillPaidFromTheAccountsShowsItsNewBalanceBackThereAndOnTheDashboard() {
        App app = frames(signIn().tap("View all accounts")).waitFor("Rainy day").tap("Pay bills");
        fill(frames(app).tap("Got it"), "Everyday", "Hydro", "23.45");
        review(app, "Send now", "Your bill has been paid").waitFor("New balance 1,500.00");
        back(back(app)).waitFor("Rainy day").waitFor("1,500.00");
        back(app).waitFor("Customize").waitFor("$1500.00");
    }
}
