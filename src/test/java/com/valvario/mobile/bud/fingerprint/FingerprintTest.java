/*
 * Tests fingerprint sign-in using Robolectric's fingerprint and keyguard shadows, together with
 * QuickBalanceTest's start, signIn, signOut and tapShown helpers. Before each test, the device
 * gets a secure lock screen and one enrolled finger. turnOnFingerprint then signs in a remembered
 * card, enables fingerprint sign-in through settings and signs out, leaving the sign-in screen
 * waiting on the sensor. Each test then makes the sensor succeed or fail and checks where the app
 * ends up.
 */
package com.valvario.mobile.bud.fingerprint;

import static com.valvario.mobile.bud.quickview.QuickBalanceTest.signIn;
import static com.valvario.mobile.bud.quickview.QuickBalanceTest.signOut;
import static com.valvario.mobile.bud.quickview.QuickBalanceTest.start;
import static com.valvario.mobile.bud.quickview.QuickBalanceTest.tapShown;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Fingerprint sign-in turned on in settings, then signing in with a finger on the sensor. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    private static final String CARD = "4519010000000001";

    /** The device: a screen lock and one enrolled finger. */
    @Before
    public void deviceWithAFingerprint() {
        // These static flags are reset before each test so that values set by an earlier test do
        // not carry over.
        FingerprintSignInFragment.doneFingerprintStepTwo = false;
        FingerprintSignInFragment.doneFingerprintStepThree = false;
        Context context = RuntimeEnvironment.getApplication();
        // A secure lock screen, a detected sensor and one enrolled fingerprint: the device state
        // every test assumes.
        Shadows.shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    private static ShadowFingerprintManager sensor() {
        // The shadow of the app's FingerprintManager, through which the tests set the hardware
        // state and fire match results.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    /** A remembered card signs in, turns fingerprint sign-in on in settings and signs out: the sensor waits. */
    private static App turnOnFingerprint() {
        // The remember-me switch is turned on before sign-in, so the card is remembered when the
        // sign-in screen returns after sign-out.
        App app = tapShown(tapShown(start(), "Personal Banking"), R.id.rememberMeSwitch);
        signIn(app);
        tapShown(app, app.activity.getString(R.string.action_settings)).waitFor("Off");
        tapShown(app, "Fingerprint sign-in");
        // Agree is tapped twice, once on each of the two agreement screens shown in a row.
        tapShown(app, "Agree");
        tapShown(app, "Agree");
        tapShown(app, "Turn on fingerprint sign-in").waitFor("On");
        return signOut(app).waitFor(app.activity.getString(R.string.signin_fingerprint));
    }

    @Test
    public void aMatchingFingerprintSignsIn() {
        App app = turnOnFingerprint();
        // Fires a successful match on the pending authentication, which signs the card in.
        sensor().authenticationSucceeds();
        app.dashboard();
    }

    @Test
    public void aFingerprintThatDoesNotMatchStaysOnSignIn() {
        App app = turnOnFingerprint();
        sensor().authenticationFails();
        app.waitFor(app.activity.getString(R.string.fingerprint_signin_not_matched));
        assertTrue(app.activity instanceof PreAuthMainActivity);
    }

    @Test
    public void anEndedGrantAsksForThePasswordWhoseSignInTurnsFingerprintOnAgain() {
        App app = turnOnFingerprint();
        // Ends the card's fingerprint grant on the server, so the next fingerprint sign-in fails
        // and the password is asked for.
        App.server().quickBalance.expire(CARD, "fingerprint");
        sensor().authenticationSucceeds();
        app.waitFor(app.activity.getString(R.string.fingerprint_general_error_msg));
        // Signing in with the password turns fingerprint sign-in on again, which the second
        // fingerprint sign-in below relies on.
        tapShown(app.type(R.id.txtPassword, "secret01"), R.id.btnSignIn);
        app.dashboard();
        signOut(app);
        sensor().authenticationSucceeds();
        app.dashboard();
    }

    @Test
    public void turningItOffInSettingsEndsFingerprintSignIn() {
        App app = turnOnFingerprint();
        sensor().authenticationSucceeds();
        app.dashboard();
        app.drawer("Settings");
        // The switch on the fingerprint settings screen turns the feature off.
        tapShown(tapShown(app, "Fingerprint sign-in"), R.id.switchFingerprintEnable).waitFor("Off");
        signOut(app).waitFor("Sign in");
        // After sign-out the fingerprint prompt is gone, which shows that turning the switch off
        // ended fingerprint sign-in.
        assertNull(app.find(app.activity.getString(R.string.signin_fingerprint)));
    }
}
