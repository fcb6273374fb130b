/*
 * Checks that a card signed in with "Remember me" survives a restart, shown masked so that only
 * the password is needed, and that turning the option off or deleting cards forgets them. restart
 * ends the current screen in lifecycle order and starts the app again. rememberAlex signs the
 * first card in with the option on, and is the starting point for every test.
 */
package com.valvario.mobile.bud.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Instrumentation;
import android.content.Context;
import android.widget.TextView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/** Remembered cards: a card signed in with "Remember me" comes back masked at the next start. */
@RunWith(RobolectricTestRunner.class)
public class RememberedCardsTest {

    /**
     * The first card's holder and number as the sign-in screen shows them, with the middle digits
     * masked.
     */
    private static final String MASKED = "Alex (4519 0100 **** 0001)";

    /** The next start, as after the app's process ended: its screens and its session are gone. */
    private static App restart(App last) {
        Instrumentation screens = ShadowInstrumentation.getInstrumentation();
        // Pause, stop and destroy run in the order the system uses when a screen goes away, before
        // the new start.
        screens.callActivityOnPause(last.activity);
        screens.callActivityOnStop(last.activity);
        screens.callActivityOnDestroy(last.activity);
        return App.start();
    }

    private static App rememberAlex() {
        return App.start().tap("Skip").tap("Let's get started").type(R.id.txtAccountId, "4519010000000001")
                .type(R.id.txtPassword, "secret01").tap("Remember me").tap(R.id.btnSignIn).dashboard();
    }

    @Test
    public void aRememberedCardSignsInWithOnlyThePassword() {
        App app = rememberAlex();
        // kept in the secure container, not in the plain fallback preferences
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("SecurePrefs", Context.MODE_PRIVATE).getString("storedCards", null));
        // The account field is already filled from the remembered card, so typing the password
        // alone is enough to sign in.
        App next = restart(app).waitFor(MASKED);
        next.type(R.id.txtPassword, "secret01").tap(R.id.btnSignIn).dashboard();
    }

    @Test
    public void signingInWithRememberMeOffForgetsTheCard() {
        // The option starts on for a remembered card, so this tap turns it off for this sign-in.
        App app = restart(rememberAlex()).waitFor(MASKED).tap("Remember me")
                .type(R.id.txtPassword, "secret01").tap(R.id.btnSignIn).dashboard();
        App next = restart(app).waitFor("Remember me");
        // An empty account field after the restart shows that no card was kept.
        assertEquals("", ((TextView) next.view(R.id.txtAccountId)).getText().toString());
    }

    @Test
    public void twoCardsDeletedOneAfterTheOtherAreBothForgotten() {
        // The second card is asked about its last sign-in, so "That was me" is needed before the
        // dashboard.
        App app = restart(rememberAlex()).waitFor(MASKED).type(R.id.txtAccountId, "4519010000000003").tap("Remember me")
                .type(R.id.txtPassword, "secret03").tap(R.id.btnSignIn).tap("That was me").dashboard();
        // The account list must show both remembered cards before any is removed.
        App list = restart(app).waitFor("Casey (4519 0100 **** 0003)").tap(R.id.btnAccountList).waitFor(MASKED).settle();
        String remove = list.activity.getString(R.string.card_list_remove);
        // the second card is deleted while the first one's undo still shows
        list.tap(remove).settle().waitFor("Item deleted").tap(remove).settle();
        // The deletions count as final only once the undo message has gone. Restarting earlier
        // would test a state that undo could still reverse.
        list.waitUntil(() -> list.find("Item deleted") == null).settle();
        App next = restart(list).waitFor("Remember me");
        assertEquals("", ((TextView) next.view(R.id.txtAccountId)).getText().toString());
    }
}
