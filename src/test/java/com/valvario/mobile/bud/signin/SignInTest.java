package com.valvario.mobile.bud.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start, the first-run tutorial and signing in: the launcher's sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void theTutorialShowsUntilDismissedAndNotAtTheNextStart() {
        App app = App.start().tap("Skip").tap("Let's get started");
        app.waitUntil(() -> app.find("Skip") == null && app.find("Let's get started") == null).waitFor("Remember me");
        // A second start goes straight to the sign-in screen, because the tutorial was dismissed
        // once.
        assertNull(App.start().waitFor("Remember me").find("Skip"));
    }

    @Test
    public void theRightPasswordOpensTheDashboard() {
        App.signIn("4519010000000001", "secret01").dashboard();
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnSignIn() {
        App app = App.signIn("4519010000000001", "wrong-one");
        app.waitFor(app.activity.getString(R.string.signin_invalid_clientcard_password));
        // After the error the screen is still the sign-in screen, not the post-sign-in activity.
        assertFalse(app.activity instanceof PostAuthMainActivity);
    }

    @Test
    public void anEmptyPasswordKeepsSignInDisabled() {
        App app = App.start().tap("Skip").tap("Let's get started").type(R.id.txtAccountId, "4519010000000001");
        // With only the card entered the button stays off; typing a password turns it on.
        assertFalse(app.view(R.id.btnSignIn).isEnabled());
        assertTrue(app.type(R.id.txtPassword, "secret01").view(R.id.btnSignIn).isEnabled());
    }

    @Test
    public void aNewDeviceAnswersTheSecurityQuestion() {
        App app = App.signIn("4519010000000002", "secret02").waitFor("What street did you grow up on?");
        app.type(R.id.enter_input_dialog, "elm street").tap(R.id.btnSignIn)
                .waitFor(app.activity.getString(R.string.signin_invalid_answer));
        app.type(R.id.enter_input_dialog, "maple").tap(R.id.btnSignIn).dashboard();
    }

    @Test
    public void theEnterKeySendsTheAnswerOnce() {
        App app = App.signIn("4519010000000002", "secret02").waitFor("What street did you grow up on?");
        EditText answer = app.type(R.id.enter_input_dialog, "elm street").view(R.id.enter_input_dialog);
        // The Enter key sends a down event and an up event. A failedAnswers count of 1 shows that
        // the pair submitted the answer once, not once per event.
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        answer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.waitFor(app.activity.getString(R.string.signin_invalid_answer)).moment();
        assertEquals(1, App.bank().client("4519010000000002").failedAnswers);
    }

    @Test
    public void wasItYouAsksAboutTheLastSignIn() {
        App app = App.signIn("4519010000000003", "secret03").waitFor("That was me");
        // The screen text is passed as the failure message, so a failure shows what was on screen
        // instead of the expected last-sign-in date.
        assertTrue(app.screen(), app.screen().contains("Mar 3, 2024"));
        app.tap("That was me").dashboard();
    }

    @Test
    public void thatWasNotMeLocksTheSignIn() {
        App app = App.signIn("4519010000000003", "secret03").tap("That was not me");
        // Denying the last sign-in leads to the same message as a locked card.
        app.waitFor(app.activity.getString(R.string.signin_un_auth_user_text));
    }

    @Test
    public void aLockedCardShowsHowToRestoreAccess() {
        App app = App.signIn("4519010000000005", "secret05");
        app.waitFor(app.activity.getString(R.string.signin_un_auth_user_text));
    }

    @Test
    public void serviceNoticesOpenFromTheSignInScreen() {
        App app = App.start().tap("Skip").tap("Let's get started").waitFor("Important information");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the button ignores taps in the device's first second up
        app.tap("Important information").waitFor("Scheduled maintenance");
        // Only the maintenance notice is listed; the holiday notice is absent.
        assertFalse(app.screen().contains("Holiday hours"));
        app.tap("Scheduled maintenance").waitFor("Mobile and online banking will be unavailable on Sundays from 1 a.m. to 5 a.m. ET."
                + "\nWe apologize for any inconvenience.");
    }

    @Test
    public void anOpenNoticeStaysWhenTheScreenIsRecreated() {
        App app = App.start().tap("Skip").tap("Let's get started").waitFor("Important information");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String notice = "Mobile and online banking will be unavailable on Sundays from 1 a.m. to 5 a.m. ET."
                + "\nWe apologize for any inconvenience.";
        app.tap("Important information").tap("Scheduled maintenance").waitFor(notice);
        // The device turns: the system builds the screen again from its saved state.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(app.activity), "controller");
        Bundle saved = new Bundle();
        screen.pause().saveInstanceState(saved).stop().destroy();
        // A new activity of the same class and intent is built from the saved bundle, and it
        // replaces app.activity so that later waits read the rebuilt screen.
        app.activity = Robolectric.buildActivity(app.activity.getClass(), app.activity.getIntent()).setup(saved).get();
        app.waitFor(notice);
    }

    @Test
    public void tappingTheEntityHeaderBeforeChoosingKeepsTheChoicesOnScreen() {
        App app = App.start().tap("Skip").tap("Let's get started").waitFor("Personal Banking").settle();
        app.tap(app.view(R.id.txtEntityName)).settle();
        // getGlobalVisibleRect returns false when no part of the view is visible, so this checks
        // that the choices are still on screen.
        assertTrue(app.find("Personal Banking").getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void backWhileTheChoicesSlideInPutsThemBackInPlaceForTheNextOpening() {
        App app = App.start().tap("Skip").tap("Let's get started").tap("Personal Banking").settle();
        View choices = app.activity.findViewById(R.id.rbc_type_cardview);
        app.tap(app.view(R.id.txtEntityName));
        // 20 steps of 16 ms move the clock 320 ms, one frame at a time.
        for (int frame = 0; frame < 20; frame++) { // a third of a second: the choices are still sliding in
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // Back is pressed while the slide is under way. Reopening must start from a translation of
        // 0, not from where the interrupted slide stopped.
        app.activity.onBackPressed();
        app.settle().tap(app.view(R.id.txtEntityName)).settle();
        assertEquals(0f, choices.getTranslationY(), 0f);
    }

    @Test
    public void anOldAppVersionIsAskedToUpgrade() {
        // The test expects the upgrade prompt when the server's minimum version is raised to 99.
        App.bank().minimumApiVersion = 99;
        App app = App.signIn("4519010000000001", "secret01");
        app.waitFor(app.activity.getString(R.string.force_upgrade_body));
    }
}
