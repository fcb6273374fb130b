/*
 * Drives the enrolment screens as a signed-in client and checks the results in the bank fake.
 * pageLoaded stands in for the browser by calling the WebView client's page-finished callback.
 * question picks a security question from a touch-only row and fills its answer field.
 * setUpQuestions waits for the questions screen, fills all three slots and continues. The last
 * test reads the device id from secure settings and looks for it in the web page's URL.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import bankserver.Bank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mobile enrolment: the electronic access agreement, setting up security questions, the web enrolment page. */
@RunWith(RobolectricTestRunner.class)
public class EnrolmentTest {

    /** The web page has loaded, as the host's browser reports it. */
    private static void pageLoaded(App app) {
        WebView page = app.view(R.id.webPage);
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called directly
        // to report the page as loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
    }

    /** Picks a question for the slot (its row answers a finger's touch, not a click) and types its answer. */
    private static void question(App app, int slot, String question, int answer, String text) {
        View row = app.view(slot).findViewById(R.id.rowSelect);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        }
        // Tapping the question's text in the list that opened selects it. The answer then goes
        // into the inner input of the answer field.
        app.tap(question);
        EditText field = app.view(answer).findViewById(R.id.enter_input_dialog);
        field.setText(text);
    }

    private static App setUpQuestions(App app, String answer3) {
        // Rows are touched only after the blocking overlay is hidden and the intro text is shown,
        // so the touches are not swallowed by the overlay.
        app.waitUntil(() -> app.activity.findViewById(R.id.uiblocker).getVisibility() != View.VISIBLE
                && app.find(app.activity.getString(R.string.mobile_enrolment_pvq_intro)) != null);
        question(app, R.id.pvqQuestion1, "What was the name of your first pet?", R.id.pvqAnswer1, "tiger");
        question(app, R.id.pvqQuestion2, "In what city were you born?", R.id.pvqAnswer2, "harbourview");
        question(app, R.id.pvqQuestion3, "What is your favourite colour?", R.id.pvqAnswer3, answer3);
        return app.tap(R.id.continueButton);
    }

    @Test
    public void theAgreementIsAcceptedOnceItsPageHasLoaded() {
        App app = App.signIn("4519010000000004", "secret04").tap("Continue");
        // The checkbox stays disabled until the agreement page reports that it has loaded.
        assertFalse(app.view(R.id.agreementCheckbox).isEnabled());
        pageLoaded(app);
        app.tap(R.id.agreementCheckbox).tap("Agree").waitFor(app.activity.getString(R.string.mobile_enrolment_pvq_intro));
        assertFalse(App.bank().client("4519010000000004").needsAgreement);
    }

    @Test
    public void securityQuestionsAreSetUpAndSignInCompletes() {
        App app = setUpQuestions(App.signIn("4519010000000006", "secret06"), "teal");
        // The dialog's button reads as the screen's Continue button: the dialog is awaited first.
        app.waitFor(app.activity.getString(R.string.mobile_enrolment_pvq_done_dialog_title))
                .tap(app.activity.getString(R.string.mobile_enrolment_pvq_done_dialog_button));
        app.dashboard();
        Bank.Client client = App.bank().client("4519010000000006");
        assertEquals("In what city were you born?", client.pvq.get(1).question);
        assertEquals("teal", client.pvq.get(2).answer);
    }

    @Test
    public void aRepeatedAnswerIsRefusedOnTheScreen() {
        // The third answer repeats the first one, "tiger", so the screen refuses it and the bank
        // stores no questions.
        App app = setUpQuestions(App.signIn("4519010000000006", "secret06"), "tiger");
        app.waitFor(app.activity.getString(R.string.mobile_enrolment_pvq_error_answer_duplicated));
        assertTrue(App.bank().client("4519010000000006").pvq.isEmpty());
    }

    @Test
    public void theEnrolmentItemOpensTheWebEnrolmentForThisDevice() {
        App app = App.start().tap("Skip").tap("Let's get started").tap("Enrol now");
        // The device's ANDROID_ID from secure settings must be part of the enrolment URL.
        String device = Settings.Secure.getString(app.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        WebView page = app.view(R.id.webPage);
        assertTrue(page.getUrl(), page.getUrl().contains(device));
    }
}
