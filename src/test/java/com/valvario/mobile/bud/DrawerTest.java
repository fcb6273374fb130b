/*
 * Each test starts the app afresh through App and reaches either the pre-sign-in screen or the
 * dashboard. It then opens a drawer item and checks what follows: the loaded page, a shown text,
 * an intent left for another app, or the bank no longer holding the session.
 */
package com.valvario.mobile.bud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** From the drawer: the web pages, About, the wallet and rewards apps, signing out and the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static App signInScreen() {
        // "Remember me" marks the sign-in form, reached after the two tutorial screens.
        return App.start().tap("Skip").tap("Let's get started").waitFor("Remember me");
    }

    private static App dashboard() {
        return App.signIn("4519010000000001", "secret01").dashboard();
    }

    @Test
    public void theLegalItemOpensTheLegalPage() {
        App app = signInScreen().drawer("Legal");
        WebView page = app.view(R.id.webPage);
        assertEquals(app.activity.getString(R.string.link_pre_auth_legal), page.getUrl());
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        signInScreen().drawer("About the app").waitFor("Version 1.0");
    }

    @Test
    public void walletOpensTheWalletAppsStorePageWhenNotInstalled() {
        signInScreen().drawer("Wallet");
        // App.follow only follows the app's own screens, so the store intent is still queued for
        // the test to take.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.wallet", started.getDataString());
    }

    @Test
    public void signingOutEndsTheSessionAtTheBank() {
        App app = dashboard();
        // The session id the app holds is looked up at the bank before and after, so the test sees
        // sign-out reach the server and not only the screen.
        String session = UserSessionInformation.getInstance().getJSessionIDValue();
        assertNotNull(App.bank().sessionById(session));
        app.drawer("Sign out").tap("Yes").waitUntil(() -> app.activity instanceof PreAuthMainActivity).waitFor("Remember me");
        // The bank's side is polled on its own, since the request may finish after the screen has
        // changed.
        app.waitUntil(() -> App.bank().sessionById(session) == null);
    }

    @Test
    public void anIdleSessionTimesOutToSignIn() {
        App app = dashboard();
        String session = UserSessionInformation.getInstance().getJSessionIDValue();
        // Moving the clock ten minutes and then idling the looper runs the app's delayed tasks
        // that are now due.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        ShadowLooper.idleMainLooper();
        app.waitUntil(() -> app.activity instanceof PreAuthMainActivity).waitFor("Remember me");
        app.waitUntil(() -> App.bank().sessionById(session) == null);
    }
}
