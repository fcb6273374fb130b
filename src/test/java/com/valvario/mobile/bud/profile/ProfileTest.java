/*
 * Drives the profile screens through the QuickBalanceTest helpers: start and signIn reach the
 * dashboard, and addEmail goes from Settings to the add-email screen. One test saves a new
 * address, then opens the profile again from the drawer and waits for the address in the list. The
 * other test types an address without a dotted domain and checks that the continue button stays
 * disabled.
 */
package com.valvario.mobile.bud.profile;

import static com.valvario.mobile.bud.quickview.QuickBalanceTest.signIn;
import static com.valvario.mobile.bud.quickview.QuickBalanceTest.start;
import static com.valvario.mobile.bud.quickview.QuickBalanceTest.tapShown;
import static org.junit.Assert.assertFalse;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile, read from the bank and changed there. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Settings, My profile, the email addresses, and the add button's screen. */
    private static App addEmail(App app) {
        // Each step waits for text of the screen it opened, so the next tap is not made on the
        // screen before it.
        app.drawer("Settings");
        tapShown(app, "My profile").waitFor("Alex Morgan");
        tapShown(app, "Primary email: alex.morgan@example.com").waitFor("Primary email");
        return tapShown(app, R.id.fab).waitFor("Add email address");
    }

    @Test
    public void anAddedEmailIsReadBackFromTheBank() {
        App app = addEmail(signIn(start())).type(R.id.enter_input_dialog, "alex.work@example.com");
        // "Other email" appearing confirms the save returned to the list. The profile is then
        // opened afresh from the drawer, so the address found is the one the screens load again,
        // not the one left over from the closed dialog.
        tapShown(app, "Save").waitFor("Other email");
        app.drawer("Settings");
        tapShown(app, "My profile").waitFor("Alex Morgan");
        tapShown(app, "Primary email: alex.morgan@example.com").waitFor("alex.work@example.com");
    }

    @Test
    public void aBadEmailCannotBeSaved() {
        App app = addEmail(signIn(start())).type(R.id.enter_input_dialog, "alex.work@example");
        // The address has no dot after the at sign. The button is read right after typing, with no
        // tap, so only the input check decides it.
        assertFalse(app.view(R.id.continueButton).isEnabled());
    }
}
