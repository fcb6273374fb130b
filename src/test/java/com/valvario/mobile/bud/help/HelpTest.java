/*
 * Tests the help screen opened from the drawer without signing in. help reaches the list of top
 * questions, and ask types a question and sends the search key. answer waits for the web view to
 * receive its page, fires the start and finish callbacks that a browser would make, and returns
 * the loaded HTML once the page is fully visible.
 */
package com.valvario.mobile.bud.help;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.webkit.WebView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Help from the drawer: the top questions, a question's answer, a typed question suggested and searched. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static App help() {
        // Waiting for a known top question ensures the list has loaded before any test acts.
        return App.start().tap("Skip").tap("Let's get started").drawer("Help").waitFor("How do I pay a bill?");
    }

    /** Types the question in the search field and presses the keyboard's search key. */
    private static App ask(App app, String question) {
        // Typing alone brings only suggestions; the search runs on the editor action that follows.
        app.type(R.id.search_edit_frame, question);
        ((EditText) app.view(R.id.search_edit_frame)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return app;
    }

    /** The answer page's text once the web view, as the host's browser, has started and finished the page. */
    private static String answer(App app) {
        // Waits until the answer screen exists and content has been loaded with
        // loadDataWithBaseURL, the call whose data the shadow records.
        app.waitUntil(() -> app.activity.findViewById(R.id.webView) != null
                && shadowOf((WebView) app.activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        WebView page = app.activity.findViewById(R.id.webView);
        // Robolectric's web view does not call its client, so the page's start and finish are
        // fired by hand for the screen to reveal the page.
        shadowOf(page).getWebViewClient().onPageStarted(page, null, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        // The parent's alpha reaching 1 marks the end of the fade that shows the answer.
        app.waitUntil(() -> page.isShown() && ((View) page.getParent()).getAlpha() == 1f);
        // The result is the HTML handed to the web view, not rendered text.
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTopQuestionOpensItsAnswer() {
        App app = help().tap("How do I pay a bill?");
        assertTrue(answer(app).contains("choose the payee"));
        app.waitFor("How do I pay a bill?");
    }

    @Test
    public void aTypedQuestionIsSuggestedThenAnswered() {
        App app = help().type(R.id.search_edit_frame, "daily limit").waitFor("What are the daily transfer limits?");
        // ask types the same text again before pressing search, so the query searched is the one
        // that was suggested.
        assertTrue(answer(ask(app, "daily limit")).contains("$3,000 per day"));
    }

    @Test
    public void anEmptyQuestionSendsNothingAndAnUnknownOneHasNoAnswer() {
        App app = ask(help(), "");
        // Runs the main looper one second ahead so that any search the empty query started would
        // already have finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(app.activity.findViewById(R.id.intelliSearchView).isShown()); // no answer screen opened
        assertNull(app.activity.findViewById(R.id.webView));
        // An unmatched query shows the no-answer message instead of opening a page.
        ask(app, "zzz qqq").waitFor(app.activity.getString(R.string.ir_no_answer_with_no_partial_response));
    }
}
