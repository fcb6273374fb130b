/*
 * Drives mobile cheque deposit under Robolectric through the App helper: depositScreen signs in
 * and opens the deposit screen from the drawer, picture captures each side of the cheque through
 * the camera activity, and filledIn adds both pictures, an amount and the chequing account.
 * picture calls each lifecycle step through the instrumentation in the order the platform uses for
 * an activity started for a result, and hands the camera's result back itself. Tests then check
 * the review screen, the bank's stored balance in cents, refusals by the screen or the server, and
 * the size of the state saved for the review.
 */
package com.valvario.mobile.bud.movemoney.mdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.MotionEvent;
import android.view.View;

import bankserver.Bank;
import com.valvario.mdc.mdcmodule.MDCLauncherActivity;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mobile cheque deposit: both sides of the cheque through the camera screen, the amount, the account, review and submit. */
@RunWith(RobolectricTestRunner.class)
public class ChequeDepositTest {

    private static App depositScreen() {
        App app = App.start();
        app.moment().tap("Skip");
        app.moment().tap("Let's get started").type(R.id.txtAccountId, "4519010000000001").type(R.id.txtPassword, "secret01");
        app.moment().tap(R.id.btnSignIn).dashboard();
        return app.drawer("Deposit a cheque").moment().tap("I agree");
    }

    private static Bank.Account chequing() {
        // The first account of the signed-in card, listed on screen as Everyday.
        return App.bank().client("4519010000000001").accounts.get(0);
    }

    /** Taps a side of the cheque: the camera screen takes its picture and ends, and its result comes back to the
     *  deposit screen with the lifecycle Android gives both activities. */
    private static void picture(App app, int side) {
        Instrumentation android = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        Activity caller = app.activity;
        // Tapping a side starts the camera activity; the wait ends once it is the current
        // activity.
        app.moment().tap(side).waitUntil(() -> app.activity instanceof MDCLauncherActivity);
        Activity camera = app.activity;
        // The deposit screen is paused and stopped as the camera covers it.
        android.callActivityOnPause(caller);
        android.callActivityOnStop(caller);
        // The camera activity finishes itself once it has its picture.
        app.waitUntil(camera::isFinishing);
        android.callActivityOnPause(camera);
        // Pointing the helper back at the deposit screen makes later taps and waits act on it.
        app.activity = caller;
        // The result arrives before the restart, start and resume below, so the deposit screen
        // already holds the picture when it resumes.
        shadowOf(caller).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        android.callActivityOnRestart(caller);
        android.callActivityOnStart(caller);
        android.callActivityOnResume(caller);
        // The camera is stopped and destroyed only after the caller has resumed, as the platform
        // orders it.
        android.callActivityOnStop(camera);
        android.callActivityOnDestroy(camera);
        // An always-true wait runs the main thread's pending work once.
        app.waitUntil(() -> true);
    }

    /** The account row reacts to a finger (touch down and up), as a picker row does. */
    private static App chooseChequing(App app) {
        View row = app.view(R.id.rowSelect);
        // The down and up events share time 0 and the point (1,1), which reads as a tap on the
        // row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return app.tap("Everyday").waitFor("Everyday (4567)");
    }

    private static App filledIn(String amount) {
        App app = depositScreen();
        picture(app, R.id.mdcFrontImage);
        picture(app, R.id.mdcBackImage);
        // The amount is typed before the account is chosen, and both pictures are already taken.
        return chooseChequing(app.type(R.id.enter_input_dialog, amount)).moment();
    }

    @Test
    public void aChequeDepositedFromTheDrawerShowsInTheAccount() {
        // 1,523.45 + 125.50 = 1,648.95.
        App app = filledIn("125.50").tap("Continue").waitFor("Current balance 1,523.45").moment().tap("Deposit")
                .waitFor("Your cheque has been deposited").waitFor("New balance 1,648.95");
        // 164895 cents is the new balance 1,648.95.
        assertEquals(164895, chequing().balance);
        app.moment().tap("Go home").waitFor("Your accounts").waitFor("$1648.95");
    }

    @Test
    public void withoutBothPicturesTheDepositCannotGoOn() {
        App app = chooseChequing(depositScreen().type(R.id.enter_input_dialog, "125.50"));
        assertFalse(app.view(R.id.mdcContinueBtn).isEnabled());
        picture(app, R.id.mdcFrontImage);
        // One picture is not enough: the button stays disabled until both sides are taken.
        assertFalse(app.view(R.id.mdcContinueBtn).isEnabled());
    }

    @Test
    public void aZeroAmountIsRefusedOnTheScreen() {
        App app = filledIn("0.00").tap("Continue");
        app.waitFor(app.activity.getString(R.string.mdc_msg002));
        // The Continue button still showing means the screen stayed on the form and did not move
        // to review.
        assertNotNull(app.find("Continue"));
    }

    @Test
    public void anAccountTheServerRefusesGetsNoMoney() {
        App app = filledIn("125.50").tap("Continue").waitFor("Current balance 1,523.45");
        // The currency is changed in the bank data after the review loaded, so only the server's
        // deposit step sees it.
        chequing().currency = "USD";
        app.moment().tap("Deposit").waitFor("Your cheque could not be deposited").waitFor(app.activity.getString(R.string.mdc_msg008));
        // The balance stays at the starting 1,523.45.
        assertEquals(152345, chequing().balance);
    }

    @Test
    public void theReviewSavedInTheBackgroundHoldsNoPictures() {
        // The bound of 50,000 bytes is below the size of one picture in the saved state, so saving
        // either picture would fail the check.
        App app = filledIn("125.50").tap("Continue").waitFor("Current balance 1,523.45").moment();
        // Android takes a saved screen of about 1 MB at most; each picture here is about 50 KB in it, a phone's 1-2 MB.
        assertTrue(app.savedInBackground().dataSize() < 50000);
    }
}
