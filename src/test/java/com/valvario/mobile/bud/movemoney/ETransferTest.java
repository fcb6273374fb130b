/*
 * Drives the app's e-Transfer flows against an in-process bank server under Robolectric: sending
 * from the move-money menu, depositing or declining through the notice's link as a second client,
 * answering a security question wrongly, and cancelling or resending from history. Private helpers
 * chain on the App object. continueToJordan fills the form, sendToJordan confirms it,
 * historyDetailOfTheTransferToJordan opens the sent transfer in history, and blairThroughLink
 * resolves a view intent to the app and signs in. Outcomes are checked on screen and in the
 * server's state: its eTransfers list, whose last element is taken as the newest, and each
 * client's first account balance in cents.
 */
package com.valvario.mobile.bud.movemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bankserver.BankServer;
import bankserver.ETransferHandler;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.movemoney.upcoming_history.CancelETransferTransactionFragment;

/**
 * An e-Transfer sent from the move-money menu, received by another client through the link
 * of the recipient's notice, cancelled and resent from the history detail. Alex (...01) has the saved recipient
 * Jordan (question "Where did we meet", answer "library") and Everyday chequing 1234567 with $1,523.45; the fee is $1.50.
 */
@RunWith(RobolectricTestRunner.class)
public class ETransferTest {

    /**
     * Card numbers used both to sign in and to look clients up in the bank's data.
     */
    private static final String ALEX = "4519010000000001", BLAIR = "4519010000000002";

    @Test
    public void sendsToASavedRecipientAndChargesTheFee() {
        App app = sendToJordan();
        app.waitFor("New balance 1,496.95"); // 1,523.45 less 25.00 and the 1.50 fee
        ETransferHandler.Transfer sent = lastTransfer();
        assertEquals("Jordan Lee", sent.recipientName);
        // Amounts are in cents: 2500 is $25.00.
        assertEquals(2500, sent.amount);
        assertEquals("Dinner", sent.memo);
        // 152345 - 2500 - 150 = 149695 cents; the fee is taken from the account along with the
        // amount.
        assertEquals(149695, balance(ALEX));
    }

    @Test
    public void aTextOnlyRecipientIsReviewedWithTheNumber() {
        App app = App.signIn(ALEX, "secret01").dashboard();
        // The saved payee's email is cleared in the bank data before the form loads, leaving the
        // phone number as the only contact.
        App.payee("Jordan").email = null; // text messages only
        continueToJordan(app, "25.00").waitFor("Review your transfer").waitFor("Jordan\n4165550101");
        // A missing email joined into a string would print as "null", so the review must not
        // contain that word.
        assertFalse(app.screen().contains("null"));
    }

    @Test
    public void moreThanTheAccountHoldsWithTheFeeIsRefused() {
        // 1,523.00 plus the 1.50 fee is 1,524.50, above the 1,523.45 held, so it is refused even
        // though the amount alone fits.
        App app = continueToJordan("1523.00"); // the account holds 1,523.45 and the fee is 1.50
        app.waitFor(app.activity.getString(R.string.Transfers_FundsNotAvailable_051_Msg));
        assertEquals(2, App.bank().eTransfers.size()); // the two of the data file
        // The balance is still the starting 1,523.45, so nothing was debited.
        assertEquals(152345, balance(ALEX));
    }

    @Test
    public void anotherClientDepositsItThroughTheLinkOfTheNotice() {
        // The sender signs out first, so the link opens into an app with no one signed in.
        App sender = sendToJordan().drawer("Sign out").tap("Yes");
        sender.waitUntil(() -> sender.activity instanceof PreAuthMainActivity);

        // The reference of the transfer just sent identifies it to the receiving screen.
        App app = blairThroughLink(lastTransfer().referenceNumber);
        typeIn(app.waitFor("Where did we meet"), R.id.input_answer, "library").tap("Continue");
        loaded(app.waitFor("Receive e-Transfer"));
        touch(app, R.id.selectToAccount).tap("Main");
        app.tap("Deposit").waitFor("Review your deposit");
        scrollDown(app, R.id.confirmationList).tap("Deposit now").waitFor("Your e-Transfer has been deposited");
        app.waitFor("New balance 845.10");
        // 82010 + 2500 = 84510 cents: the receiver's starting balance plus the $25.00 sent.
        assertEquals(84510, balance(BLAIR));
        assertTrue(lastTransfer().status.startsWith("Deposit Complete"));
    }

    @Test
    public void aConfirmationNumberWithoutASpaceIsShownAsSent() {
        App app = blairThroughLink("CAJAMIE002"); // no question: straight to the deposit screen
        // The deposit route is replaced before depositing, so the reply carries a confirmation
        // number with no space in it.
        App.server().route("/ip/service/rbc/DepositETransfer", (exchange, body) ->
                BankServer.reply("RBCDepositETransferResponse", 0, "SUCCESS", BankServer.el("confirmationNumber", "DP0042")));
        loaded(app.waitFor("Receive e-Transfer"));
        touch(app, R.id.selectToAccount).tap("Main");
        app.tap("Deposit").waitFor("Review your deposit");
        scrollDown(app, R.id.confirmationList).tap("Deposit now").waitFor("Your e-Transfer has been deposited");
        // The number sits near the end of the confirmation list, so it is scrolled into view
        // before the wait.
        scrollDown(app, R.id.confirmationList).waitFor("DP0042");
    }

    @Test
    public void aWrongAnswerIsRefusedAndNothingMoves() {
        App app = openLink("CAMORGAN01"); // a client without a security question at sign-in
        // The link opens on the sign-in screen, so the sender's card signs in and then meets the
        // transfer's question.
        app.type(R.id.txtAccountId, ALEX).type(R.id.txtPassword, "secret01").tap(R.id.btnSignIn);
        typeIn(app.waitFor("What is the name of our cat?"), R.id.input_answer, "tiger").tap("Continue");
        app.waitFor(app.activity.getString(R.string.Receiveemt_WrongAnswer_407_Msg));
        app.waitFor("What is the name of our cat?");
        // After a wrong answer the transfer keeps its sent status and the sender's balance is
        // untouched.
        assertTrue(transfer("CAMORGAN01").status.startsWith("Payment sent"));
        assertEquals(152345, balance(ALEX));
    }

    @Test
    public void aDeclinedTransferIsNoLongerWaiting() {
        App app = blairThroughLink("CAJAMIE002"); // no question: straight to the deposit screen
        loaded(app.waitFor("Receive e-Transfer")).tap("Decline").waitFor("Review before declining");
        scrollDown(app, R.id.confirmationList).tap("Decline now").waitFor("The e-Transfer has been declined");
        assertTrue(transfer("CAJAMIE002").status.startsWith("Recipient declined"));
        // 82010 cents is the receiver's starting balance, so declining moves no money.
        assertEquals(82010, balance(BLAIR));
    }

    @Test
    public void cancellingFromTheHistoryReturnsTheMoney() {
        App app = historyDetailOfTheTransferToJordan();
        loaded(scrollDown(app, R.id.historyDetailList).tap("Cancel e-Transfer"));
        touch(app, R.id.selectSaveBackAccount).tap("Everyday");
        app.tap("Cancel now").waitFor("Your money has been returned");
        assertTrue(lastTransfer().status.startsWith("Cancelled"));
        // 152345 - 2500 - 150 + 2500 = 152195 cents.
        assertEquals(152345 - 150, balance(ALEX)); // the amount comes back, the fee does not
    }

    @Test
    public void theCancelScreenRestoredAfterTheSystemEndedTheAppShowsItsTransfer() throws Exception {
        App app = historyDetailOfTheTransferToJordan();
        loaded(scrollDown(app, R.id.historyDetailList).tap("Cancel e-Transfer")).waitFor("Deposited back to");
        // The same two texts are awaited after the restore, which shows the cancel screen rebuilt
        // its transfer from saved state.
        app.restoredAfterProcessDeath(CancelETransferTransactionFragment.class);
        app.waitFor("Deposited back to").waitFor("25.00");
    }

    @Test
    public void aResendTheServerFailsShowsItsErrorAboveTheForm() {
        App app = historyDetailOfTheTransferToJordan();
        loaded(scrollDown(app, R.id.historyDetailList).tap("Edit and resend")).waitFor("library");
        // Every resend now fails with HTTP 500, so the screen must show the generic
        // unhandled-error message in its header.
        App.server().route("/ip/service/rbc/ResendETransfer", (exchange, body) -> {
            throw new BankServer.HttpError(500, "down");
        });
        app.tap("Save and resend").waitFor("Ready to resend");
        scrollDown(app, R.id.confirmationList).tap("Resend now");
        // The header view exists before the failure, so the test waits for it to become shown
        // rather than to appear.
        app.waitUntil(() -> app.activity.findViewById(R.id.etransfer_header_error).isShown());
        assertEquals(app.activity.getString(R.string.MSG_UNHANDLED_EXCEPTION),
                ((TextView) app.view(R.id.etransfer_header_error)).getText().toString());
    }

    @Test
    public void resendingFromTheHistoryKeepingTheQuestion() {
        App app = historyDetailOfTheTransferToJordan();
        loaded(scrollDown(app, R.id.historyDetailList).tap("Edit and resend")).waitFor("library");
        // With the reuse switch left as it opens, the review shows the original question and the
        // server receives the original answer.
        app.tap("Save and resend").waitFor("Ready to resend").waitFor("Where did we meet");
        scrollDown(app, R.id.confirmationList).tap("Resend now").waitFor("Your e-Transfer has been resent");
        assertEquals("library", lastTransfer().securityAnswer);
    }

    @Test
    public void resendingFromTheHistoryWithANewQuestion() {
        App app = historyDetailOfTheTransferToJordan();
        loaded(scrollDown(app, R.id.historyDetailList).tap("Edit and resend")).waitFor("library");
        app.tap(R.id.reuse_switch); // off: a new question and answer
        // The answer and its confirmation are typed the same so the form's matching check passes.
        typeIn(app, R.id.etransfer_question, "Our first concert");
        typeIn(app, R.id.etransfer_answer, "arena");
        typeIn(app, R.id.etransfer_confirm_answer, "arena");
        app.tap("Save and resend").waitFor("Ready to resend");
        scrollDown(app, R.id.confirmationList).tap("Resend now").waitFor("Your e-Transfer has been resent");
        ETransferHandler.Transfer resent = lastTransfer();
        assertEquals("Our first concert", resent.securityQuestion);
        assertEquals("arena", resent.securityAnswer);
    }

    /** Alex fills the e-Transfer form from the move-money menu: to Jordan, from Everyday, the amount and a message. */
    private static App continueToJordan(String amount) {
        // Each call signs in afresh and starts from the dashboard.
        return continueToJordan(App.signIn(ALEX, "secret01").dashboard(), amount);
    }

    private static App continueToJordan(App app, String amount) {
        // Waiting for the loading spinner after the menu taps lets the account and payee lists
        // load before the rows are touched.
        loaded(app.tap("Move money").tap("Got it").tap("Send an e-Transfer"));
        touch(app, R.id.selectToAccount).tap("Jordan");
        loaded(touch(app, R.id.selectFromAccount).tap("Everyday"));
        typeIn(app, R.id.compoundEditAmount, amount);
        typeIn(app, R.id.editTextCountMessage, "Dinner");
        return app.tap("Continue");
    }

    /** Alex sends $25.00 to Jordan; the review shows the fee notice. */
    private static App sendToJordan() {
        App app = continueToJordan("25.00").waitFor("Review your transfer");
        // The fee notice is near the end of the review list, so the list is scrolled first.
        scrollDown(app, R.id.confirmationList).waitFor(app.activity.getString(R.string.etransfer_service_fee_msg));
        return app.tap("Send now").waitFor("Your money has been sent");
    }

    private static App historyDetailOfTheTransferToJordan() {
        App app = sendToJordan();
        app.tap("Upcoming and history button").waitFor("Rainy day (4321)"); // the upcoming list is in first
        // Each tap that loads data is followed by a wait for the spinner to go.
        loaded(app.tap("History"));
        return loaded(app.tap("Jordan Lee"));
    }

    /** Opens the link of the recipient's notice, as the browser hands it to the app, and signs Blair in. */
    private static App blairThroughLink(String reference) {
        App app = openLink(reference);
        app.type(R.id.txtAccountId, BLAIR).type(R.id.txtPassword, "secret02").tap(R.id.btnSignIn);
        // The second client's sign-in has a security question, answered on the same screen before
        // signing in again.
        typeIn(app.waitFor("What street did you grow up on?"), R.id.txtAnswer, "maple").tap(R.id.btnSignIn);
        // Sign-in is done once the signed-in main activity is current.
        return app.waitUntil(() -> app.activity instanceof PostAuthMainActivity);
    }

    private static App openLink(String reference) {
        // The reference rides in the iemt query parameter of a view intent, as a browser would
        // pass the notice's link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://etransfer.example/receive?iemt=" + reference));
        // resolveActivity finds the app's activity whose filter matches the link; if none matched
        // it would return null and the next line would throw a NullPointerException.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Setting the class makes the intent explicit, so App.start launches exactly that
        // activity.
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        return App.start(link);
    }

    /** A finger on a row that answers touches, not clicks (CompoundEditSpinner). */
    private static App touch(App app, int id) {
        // Each compound field holds its touchable row under the rowSelect id.
        View row = app.view(id).findViewById(R.id.rowSelect);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up event follows 50 ms after the down at the same point, which reads as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling the main looper 16 ms, about one frame, lets the touch's effects run before the
        // next step.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return app;
    }

    /** Types into the input of the compound field with the id. */
    private static App typeIn(App app, int field, String text) {
        // The editable text sits inside the compound field under its own id.
        EditText input = app.view(field).findViewById(R.id.enter_input_dialog);
        input.requestFocus();
        input.setText(text);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return app;
    }

    /** Scrolls the list to its end, where its buttons are. */
    private static App scrollDown(App app, int id) {
        RecyclerView list = app.view(id);
        // The last position is item count minus one, where the list's buttons are.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return app;
    }

    /** Lets the app run until the loading spinner is gone. */
    private static App loaded(App app) {
        return app.waitUntil(() -> !app.activity.findViewById(R.id.loadingSpinner).isShown());
    }

    private static ETransferHandler.Transfer lastTransfer() {
        List<ETransferHandler.Transfer> all = App.bank().eTransfers;
        // The newest transfer is taken as the last one the server appended; an empty list would
        // throw IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private static ETransferHandler.Transfer transfer(String reference) {
        for (ETransferHandler.Transfer t : App.bank().eTransfers) {
            if (t.referenceNumber.equals(reference)) {
                return t;
            }
        }
        // A reference that is in no transfer fails the test with that reference as its message.
        throw new AssertionError(reference);
    }

    private static long balance(String card) {
        // Balances are in cents, read from the client's first account.
        return App.bank().client(card).accounts.get(0).balance;
    }
}
