/*
 * Opens Contact us from the drawer without signing in and checks both phone actions. Tapping the
 * toll-free number starts a dial intent with a tel: URI of the number as shown. Long-pressing the
 * row of the 416 number puts that number on the clipboard.
 */
package com.valvario.mobile.bud.contactus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valvario.mobile.bud.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us from the drawer; a number in Canada and the US is dialled, one outside is copied on a long press. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void aDomesticNumberOpensTheDialerAndAnInternationalOneIsCopied() {
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Contact us");
        app.tap("1-800-555-0101");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1-800-555-0101", dial.getDataString());

        // Scrolls first so that the row is on screen before it is looked up and pressed.
        app.scrollTo("1-416-555-0110");
        View row = app.find("1-416-555-0110");
        // The text view itself is not long-clickable, so the loop climbs its parents until it
        // reaches the long-clickable one that owns the listener.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1-416-555-0110", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
