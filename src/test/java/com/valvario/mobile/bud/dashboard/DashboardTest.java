/*
 * Checks the signed-in dashboard against the in-process bank, and supplies signIn, drawer and last
 * to other tests. signIn walks the tutorial and sign-in screens. drawer opens the navigation
 * drawer and taps an item found by last, which searches only shown TextViews and prefers the
 * latest match in the view tree. Tests change bank data or server routes after App.start and
 * before signing in, so the dashboard loads the changed values.
 */
package com.valvario.mobile.bud.dashboard;

import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;

import bankserver.AccountsHandler;
import bankserver.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard after sign-in: its cards show what the bank holds, and the account tiles can be chosen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static final String CARD = "4519010000000001";

    /** Signs in from the launcher once the tutorial is drawn (its last page is wired when the pager has been laid out). */
    public static App signIn(App app) {
        app.waitUntil(() -> app.find("Skip") != null && app.find("Skip").isLaidOut()).tap("Skip").tap("Let's get started")
                .type(R.id.txtAccountId, CARD).type(R.id.txtPassword, "secret01").tap(R.id.btnSignIn);
        return app.dashboard();
    }

    /** Opens the drawer and taps its item (the dashboard may show the same text, e.g. a tip's "Settings"). */
    public static App drawer(App app, String item) {
        DrawerLayout layout = app.activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.START);
        // Waits for the drawer to report itself open before searching. The search starts at the
        // drawer view, so text elsewhere on the dashboard is not matched.
        View menu = app.waitUntil(() -> layout.isDrawerOpen(Gravity.START)).activity.findViewById(R.id.navigation_drawer);
        return app.tap(last(menu, item));
    }

    /** The last shown view with the text: a screen added on top of another comes later in the view tree. */
    static View last(View view, String text) {
        // A view matches only when it is shown, is a TextView and has exactly the given text.
        // contentEquals compares the characters whatever the CharSequence type, for example styled
        // text.
        View found = view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        // Children are searched only while the group is shown. Each later match replaces an
        // earlier one, so of two shown matches the later in depth-first order wins, and null means
        // none is shown.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inChild = last(((ViewGroup) view).getChildAt(i), text);
            found = inChild != null ? inChild : found;
        }
        return found;
    }

    static Fragment shown(App app) {
        // The fragment in the main container. The cast fails if PostAuthMainActivity is not in
        // front.
        return ((PostAuthMainActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void theCardsShowWhatTheBankHolds() {
        App app = App.start();
        // A balance of 98765 is shown as $987.65, so balances are in cents.
        App.bank().client(CARD).accounts.get(0).balance = 98765;
        signIn(app).waitFor("$987.65").waitFor("Rainy day").waitFor("$5000.00");
        // the credit card pager, the upcoming payments and transfers within 30 days, and a tip
        app.waitFor("Current balance: 50").waitFor("5 upcoming transactions").waitFor("184.50").waitFor("New feature");
        app.tap("Settings").waitFor("Primary email: alex.morgan@example.com");
    }

    @Test
    public void aCardWhoseDetailsFailShowsItsSummary() {
        App app = App.start();
        // Every account-details request now answers 500, so only the card details fail, and the
        // card must still show its balance from the summary.
        App.server().route("/ip/service/rbc/GetAccountDetails", (exchange, body) -> {
            throw new BankServer.HttpError(500, "down");
        });
        signIn(app).waitFor("Current balance: 50");
    }

    @Test
    public void aCreditBalanceUnderADollarKeepsItsSign() {
        App app = App.start();
        // A balance of -50 cents must be shown starting with -0, keeping its minus sign even
        // though the dollar part is zero.
        App.bank().client(CARD).accounts.get(2).balance = -50;
        signIn(app).waitFor("Current balance: -0");
    }

    @Test
    public void aTileTakenOffStaysOffTheDashboard() {
        App app = signIn(App.start()).tap("Customize").waitFor("Done");
        // The search covers the whole window, because Investing appears both on the tile and in
        // the sheet opened over it, and last picks the one on top.
        app.tap(last(app.activity.getWindow().getDecorView(), "Investing")).tap("None").tap("Done");
        app.waitUntil(() -> app.find("Done") == null && app.find("Investing") == null).waitFor("Visa");
        // Keeps the current fragment so the wait below can tell when Home has replaced it with a
        // new one.
        Fragment before = shown(app);
        // Waits for a new fragment whose view shows Rainy day, which means its tiles have loaded.
        drawer(app, "Home").waitUntil(() -> shown(app) != before && shown(app).getView() != null
                && last(shown(app).getView(), "Rainy day") != null);
        // The reloaded dashboard still has no Investing tile, so the removal outlasts the fragment
        // that made it.
        assertNull(last(shown(app).getView(), "Investing"));
    }

    @Test
    public void aFailedAccountListShowsTheErrorAndTryAgainLoadsIt() {
        App app = App.start();
        App.server().route("/ip/service/rbc/GetAccountList", (exchange, body) -> {
            throw new BankServer.HttpError(500, "down");
        });
        signIn(app).waitFor(app.activity.getString(R.string.MSG_RESPONSE_NULL));
        assertNull(app.find("Rainy day"));
        // Registers the bank's account routes on the server again, replacing the failing route so
        // that Try again succeeds.
        new AccountsHandler(App.bank()).register(App.server());
        app.tap(app.find(app.activity.getString(R.string.try_again))).waitFor("Rainy day").waitFor("Everyday");
    }
}
