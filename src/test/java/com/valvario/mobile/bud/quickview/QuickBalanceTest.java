/*
 * Quick Balance tests, plus helpers that other test classes import statically: tapShown, start,
 * signIn and signOut. tapShown waits until a view is attached to the window, taps it, then
 * advances the main looper by one frame. start and signIn chain these taps to get past the
 * tutorial to the dashboard, and setUpQuickBalance and pullDown build on them. The @Before method
 * makes the device report a secure keyguard for every test. The last test turns that off again
 * before the app starts.
 */
package com.valvario.mobile.bud.quickview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.widget.CheckBox;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.Await;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Quick Balance set up in settings, then the chosen balances shown on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceTest {

    /**
     * Every sign-in here uses this card number, and it is also the key for changing that client's
     * state through App.bank() and App.server().
     */
    private static final String CARD = "4519010000000001";

    @Before
    public void deviceWithScreenLock() {
        // Runs before each test, so Quick Balance sees a screen lock unless a test sets it back to
        // false before starting the app.
        Shadows.shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setIsKeyguardSecure(true);
    }

    /**
     * Taps the text once it is on the window, as a finger only taps what is drawn, and lets a frame pass, as it does
     * before the next tap (a click's follow-up, such as ButterKnife's debounce reset, runs after the next frame).
     */
    public static App tapShown(App app, String text) {
        // The view can be null before the screen is built, hence the null check before
        // isAttachedToWindow. waitUntil repeats the check until both conditions hold.
        app.waitUntil(() -> app.find(text) != null && app.find(text).isAttachedToWindow());
        return frame(app.tap(text));
    }

    /**
     * The same wait, tap and frame sequence, by view id, looking only in the current activity.
     */
    public static App tapShown(App app, int id) {
        app.waitUntil(() -> app.activity.findViewById(id) != null && app.activity.findViewById(id).isAttachedToWindow());
        return frame(app.tap(id));
    }

    private static App frame(App app) {
        // 16 ms is about one frame at 60 frames a second. Without this step, a second tap could
        // arrive while the first click's follow-up is still pending.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return app;
    }

    /** The launcher start, past the first-run tutorial. */
    public static App start() {
        // The two taps dismiss the first-run tutorial and leave the app on the sign-in screen.
        return tapShown(tapShown(App.start(), "Skip"), "Let's get started");
    }

    public static App signIn(App app) {
        // dashboard() follows the sign-in tap, and the App it returns is what callers go on to
        // drive.
        tapShown(app.type(R.id.txtAccountId, CARD).type(R.id.txtPassword, "secret01"), R.id.btnSignIn);
        return app.dashboard();
    }

    /** Signs out; the session ends when the device delivers the app's session broadcast, before the sign-in screen. */
    public static App signOut(App app) {
        app.drawer("Sign out");
        tapShown(app, "Yes");
        // Waits on the shared session manager rather than the screen, because the sign-in screen
        // can show before the session has ended. Tests that sign in again right after rely on the
        // old session being gone.
        Await.until(() -> !ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive());
        return app.waitUntil(() -> app.activity instanceof PreAuthMainActivity);
    }

    /** Settings, Quick Balance: turned on with the chequing account chosen, then saved. */
    private static App setUpQuickBalance(App app) {
        app.drawer("Settings");
        // The switch turns Quick Balance on, but it is tapped only once the account row "Everyday
        // (4567)" has shown.
        tapShown(tapShown(app, "Quick Balance").waitFor("Everyday (4567)"), R.id.qb_switch_compat);
        // The account list must finish layout before a row is tapped, or the tap may land on a row
        // not yet placed.
        app.waitUntil(() -> !app.view(R.id.account_preview_recycler_view).isLayoutRequested());
        // Only the chequing row is ticked, so the other account stays unchosen, which
        // setUpKeepsTheChosenAccounts and theChosenBalancesShowBeforeSignIn assert.
        tapShown(tapShown(app, "Everyday (4567)"), R.id.btnSaveAccounts);
        // "My profile" is on the Settings screen, so waiting for it confirms the save has returned
        // there.
        return app.waitFor("My profile");
    }

    /** The pull-down on the sign-in screen that shows Quick Balance. */
    private static App pullDown(App app) {
        // The app bar is expanded directly rather than by a drag, after waiting for the sign-in
        // screen so the bar view exists.
        app.waitFor("Sign in");
        ((AppBarLayout) app.view(R.id.signin_appbar)).setExpanded(true);
        return app.waitFor("Quick Balance");
    }

    @Test
    public void setUpKeepsTheChosenAccounts() {
        App app = setUpQuickBalance(signIn(start()));
        tapShown(app, "Quick Balance").waitFor("Everyday (4567)");
        assertTrue(((CheckBox) app.find("Everyday (4567)")).isChecked());
        assertFalse(((CheckBox) app.find("Rainy day (4321)")).isChecked());
    }

    @Test
    public void theChosenBalancesShowBeforeSignIn() {
        App app = setUpQuickBalance(signIn(start()));
        // The balance is in cents: 98765 is shown as "987.65" on the pull-down. Because it is
        // changed after setup, this proves the balance is fetched again after sign-out.
        App.bank().client(CARD).accounts.get(0).balance = 98765;
        pullDown(signOut(app)).waitFor("987.65");
        assertTrue(app.find("Everyday (4567)").isShown());
        // The account left unchosen in setup is absent from the view hierarchy, not merely hidden.
        assertNull(app.find("Rainy day (4321)"));
    }

    @Test
    public void anEndedGrantAsksToSignInAndSigningInRegistersTheDeviceAgain() {
        App app = setUpQuickBalance(signIn(start()));
        // Ends the Quick Balance grant for CARD on the test server, so the next pull-down shows
        // the sign-in prompt instead of balances.
        App.server().quickBalance.expire(CARD, "quickBalance");
        pullDown(signOut(app)).waitFor(app.activity.getString(R.string.qb_af_need_signin_msg));
        ((AppBarLayout) app.view(R.id.signin_appbar)).setExpanded(false);
        // Signing in again registers the device anew, so after another sign-out the pull-down
        // shows the balance "1,523.45" once more.
        pullDown(signOut(signIn(app))).waitFor("1,523.45");
    }

    @Test
    public void withoutAScreenLockQuickBalanceAsksForOne() {
        // Overrides the @Before setting before the app starts, so the Quick Balance screen shows
        // the passcode message and no account list.
        Shadows.shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setIsKeyguardSecure(false);
        App app = signIn(start());
        app.drawer("Settings");
        tapShown(app, "Quick Balance").waitFor(app.activity.getString(R.string.qb_af_passcode_msg));
        assertNull(app.find("Everyday (4567)"));
    }
}
