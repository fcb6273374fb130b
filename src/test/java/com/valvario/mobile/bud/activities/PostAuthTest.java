/*
 * Drives the signed-in drawer through the App harness against the in-process bank, reusing
 * DashboardTest's signIn and drawer helpers. The settings tests check that the profile shows the
 * bank's client data and that Quick Balance first asks for a screen lock. Both direct investing
 * routes, from the drawer or from the sign-in tile, end in assertDirectInvestingSite, which checks
 * the page and ties its session cookie to the signed-in card. A card stripped of its investment
 * account gets a prompt to sign in again instead.
 */
package com.valvario.mobile.bud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.dashboard.DashboardTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Drawer items of the signed-in shell: settings and the direct investing hand-off. */
@RunWith(RobolectricTestRunner.class)
public class PostAuthTest {

    /**
     * Polls until a WebViewBaseActivity is in front and its page has loaded a URL. It then
     * requires the direct investing home path and a Cookie header whose JSESSIONID value is a
     * session that the bank links to the test card.
     */
    private static void assertDirectInvestingSite(App app) {
        app.waitUntil(() -> app.activity instanceof WebViewBaseActivity
                && Shadows.shadowOf((WebView) app.activity.findViewById(R.id.webPage)).getLastLoadedUrl() != null);
        ShadowWebView page = Shadows.shadowOf((WebView) app.view(R.id.webPage));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/dids/home?lob=DI"));
        String session = page.getLastAdditionalHttpHeaders().get("Cookie").replaceFirst("^JSESSIONID=", "");
        assertEquals("4519010000000001", App.bank().sessionById(session).client.cardNumber);
    }

    @Test
    public void settingsOpensTheProfileTheBankHolds() {
        App app = DashboardTest.drawer(DashboardTest.signIn(App.start()), "Settings").waitFor("Quick Balance").waitFor("Alerts");
        app.tap("My profile").waitFor("Alex Morgan").waitFor("Primary email: alex.morgan@example.com");
    }

    @Test
    public void quickBalanceSettingsAskForAScreenLockFirst() {
        App app = DashboardTest.drawer(DashboardTest.signIn(App.start()), "Settings").tap("Quick Balance");
        app.waitFor(app.activity.getString(R.string.qb_af_passcode_msg)).waitFor("Dismiss");
    }

    @Test
    public void directInvestingOpensTheSiteInANewSession() {
        assertDirectInvestingSite(DashboardTest.drawer(DashboardTest.signIn(App.start()), "Direct investing"));
    }

    @Test
    public void signingInWithTheDirectInvestingTileOpensTheSite() {
        App app = App.start();
        // Skip is tapped only once laid out, since the tutorial wires its last page after the
        // pager's layout. Unlike DashboardTest.signIn, this chooses the Direct Investing tile.
        app.waitUntil(() -> app.find("Skip") != null && app.find("Skip").isLaidOut()).tap("Skip").tap("Let's get started")
                .tap("Direct Investing").type(R.id.txtAccountId, "4519010000000001").type(R.id.txtPassword, "secret01")
                .tap(R.id.btnSignIn);
        assertDirectInvestingSite(app);
    }

    @Test
    public void aCardWithoutInvestmentsIsOfferedToSignInAgain() {
        App app = App.start();
        // Removing the account at index 3 before sign-in leaves this card without investments,
        // which the test relies on. The index depends on the order in which the bank seeds the
        // client's accounts.
        App.bank().client("4519010000000001").accounts.remove(3);
        DashboardTest.drawer(DashboardTest.signIn(app), "Direct investing").waitFor(app.activity.getString(R.string.di_rbc_login_olb));
        // Answering yes leaves the signed-in shell for the pre-sign-in activity.
        app.tap(app.activity.getString(R.string.dialog_yes)).waitUntil(() -> app.activity instanceof PreAuthMainActivity);
    }
}
