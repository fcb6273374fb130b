package com.valvario.mobile.bud.help;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: help from the drawer: the top questions, a question's answer, a typed question searched. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static App help() {
        return App.start().tap("Skip").tap("Let's get started").drawer("Help");
    }

    /** The answer page's text once the web view, as the host's browser, has started and finished the page. */
    private static String answer(App app) {
        app.waitUntil(() -> app.activity.findViewById(R.id.webView) != null
                && shadowOf((WebView) app.activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        WebView page = app.activity.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageStarted(page, null, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        app.waitUntil(() -> page.isShown() && ((View) page.getParent()).getAlpha() == 1f);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTopQuestionOpensItsAnswer() {
        App app = help().tap("How do I pay a bill?");
        assertTrue(answer(app).contains("choose the payee"));
        app.waitFor("How do I pay a bill?");
    }
}
