package com.valvario.mobile.bud.signin;

import static org.junit.Assert.assertFalse;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2, signing in from the launcher: card number and password typed on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static App signIn(String card, String password) {
        return App.start().tap("Skip").tap("Let's get started")
                .type(R.id.txtAccountId, card).type(R.id.txtPassword, password).tap(R.id.btnSignIn);
    }

    @Test
    public void theRightPasswordOpensTheDashboard() {
        App app = signIn("4519010000000001", "secret01");
        app.waitUntil(() -> app.activity instanceof PostAuthMainActivity).waitFor("Welcome back");
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnSignIn() {
        App app = signIn("4519010000000001", "wrong-one");
        app.waitFor(app.activity.getString(R.string.signin_invalid_clientcard_password));
        assertFalse(app.activity instanceof PostAuthMainActivity);
    }
}
