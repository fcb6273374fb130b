/*
 * Opens Tools and calculators from the drawer without signing in and taps the mortgage calculator.
 * It then checks, through the WebView shadow, that the last URL loaded is the url_mortgage
 * resource.
 */
package com.valvario.mobile.bud.tools_calculators;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Tools and calculators from the drawer, each calculator's page opened in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class ToolsCalculatorsTest {

    @Test
    public void theDrawerOpensTheMortgageCalculatorPage() {
        App app = App.start().tap("Skip").tap("Let's get started").drawer("Tools and calculators");
        app.tap(app.activity.getString(R.string.mortgage_payment_calc));
        // The web view appears only after the tap, so the test waits for it before reading the
        // URL.
        app.waitUntil(() -> app.activity.findViewById(R.id.webPage) != null);
        assertEquals(app.activity.getString(R.string.url_mortgage),
                Shadows.shadowOf((WebView) app.view(R.id.webPage)).getLastLoadedUrl());
    }
}
