/*
 * Drives the move-money and pay-bill screens under Robolectric to check the refused and deferred
 * cases, using the tap, fill and review helpers of MoveMoneyTest. Each test works through the
 * visible screen and then reads the bank's account objects directly. Balances there are in cents,
 * so an unchanged 152345 shows that no money moved. Every UI step is followed by frames(), so each
 * next tap lands on a laid-out view that takes input again.
 */
package com.valvario.mobile.bud.movemoney;

import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.account;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.fill;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.frames;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.home;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.review;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.signIn;
import static com.valvario.mobile.bud.movemoney.MoveMoneyTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What moving money rests on: the amount checks, the bank's refusals, a transfer kept for a later date. */
@RunWith(RobolectricTestRunner.class)
public class MoveMoneyErrorsTest {

    /**
     * Card of the client that signIn() uses; account() looks up that client's accounts by it.
     */
    private static final String CARD = "4519010000000001";

    /**
     * The intro on the move-money screen must be dismissed with "Got it" before the transfer
     * choices can be tapped.
     */
    private static App transferForm() {
        App app = frames(signIn().drawer("Move money")).tap("Got it");
        return frames(app).tap("Transfer between my accounts");
    }

    @Test
    public void anEmptyOrZeroAmountGoesNoFurther() {
        // An empty amount must keep Continue disabled, so nothing can be submitted.
        App app = fill(transferForm(), "Everyday", "Rainy day", "");
        assertFalse(app.view(R.id.continue_btn).isEnabled());
        // "0" is not stopped by the button state; the refusal only shows once Continue is tapped.
        fill(app, "Everyday", "Rainy day", "0");
        frames(app.tap("Continue")).waitFor("Enter an amount greater than $0.00.");
        // 152345 cents is the Everyday account's starting $1,523.45; an unchanged value means the
        // refusal happened before any transfer.
        assertEquals(152345, account(CARD, "1234567").balance);
    }

    @Test
    public void aBillOverTheBalanceIsRefusedOnTheForm() {
        App app = frames(signIn().drawer("Pay bills")).tap("Got it");
        // 2000.00 is more than the 1,523.45 in Everyday, and the refusal comes on the form itself,
        // before any review step.
        fill(app, "Everyday", "Hydro", "2000.00");
        frames(app.tap("Continue")).waitFor("There are not enough funds in the account to pay this bill.");
        assertEquals(152345, account(CARD, "1234567").balance);
    }

    @Test
    public void theBankRefusesMoneySentOverTheDailyLimit() {
        App app = frames(signIn().drawer("Move money")).tap("Got it");
        fill(frames(app).tap("Send money to another client"), "Rainy day", "Blair", "3500.00");
        // Here the form passes, the review is sent, and the refusal comes back as the outcome
        // heading with the limit message beneath it.
        review(app, "Send now", "Your money was not sent").waitFor("This is more than you can send to other clients in one day.");
        // Neither the sending Rainy day account (500000 cents) nor the other client's account
        // (82010) changed.
        assertEquals(500000, account(CARD, "7654321").balance);
        assertEquals(82010, account("4519010000000002", "2345678").balance);
    }

    @Test
    public void aWeeklyTransferFromNextWeekIsHeldForItsDates() {
        App app = fill(transferForm(), "Everyday", "Rainy day", "75.00");
        // The When row reacts to touches rather than clicks, so it is tapped with touch().
        touch(app.view(R.id.selectWhen).findViewById(R.id.rowSelect));
        LocalDate date = LocalDate.now().plusDays(7);
        // DatePicker counts months from zero, so a LocalDate month of 3 (March) goes in as 2.
        frames(app).<DatePicker>view(R.id.data_picker).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        frames(app.tap("OK"));
        touch(app.view(R.id.selectFrequency).findViewById(R.id.rowSelect));
        // Each dialog needs its own frames before the next tap, or the tap reaches a view that is
        // not ready.
        frames(frames(frames(app).tap("Weekly")).tap("OK"));
        EditText times = app.view(R.id.selectNoOfTimes).findViewById(R.id.enter_input_dialog);
        // Focus comes first so the text is entered as it would be from the keyboard.
        times.requestFocus();
        times.setText("4");
        review(frames(app), "Transfer now", "Your transfer has been scheduled");
        // Both balances are still the starting $1523.45 and $5000.00, because a scheduled transfer
        // moves nothing until its dates.
        home(app, "$1523.45", "$5000.00", "9 upcoming transactions");
        assertEquals(152345, account(CARD, "1234567").balance);
    }

    @Test
    public void aCountTooLongForANumberEndsTheRepeats() {
        App app = fill(transferForm(), "Everyday", "Rainy day", "75.00");
        touch(app.view(R.id.selectFrequency).findViewById(R.id.rowSelect));
        frames(frames(frames(app).tap("Weekly")).tap("OK"));
        EditText times = app.view(R.id.selectNoOfTimes).findViewById(R.id.enter_input_dialog);
        times.requestFocus();
        // Eleven digits exceed the int maximum 2,147,483,647, so this count cannot be read as a
        // repeat count.
        times.setText("12345678901");
        // The keyboard's Done action commits the entry; after it the frequency is expected to show
        // "Once" again.
        times.onEditorAction(EditorInfo.IME_ACTION_DONE);
        frames(app).waitFor("Once");
    }

    @Test
    public void aWeeklyTransferEndsByItsUntilDate() {
        App app = fill(transferForm(), "Everyday", "Rainy day", "75.00");
        LocalDate date = LocalDate.now().plusDays(7);
        touch(app.view(R.id.selectWhen).findViewById(R.id.rowSelect));
        frames(app).<DatePicker>view(R.id.data_picker).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        frames(app.tap("OK"));
        touch(app.view(R.id.selectFrequency).findViewById(R.id.rowSelect));
        frames(frames(frames(app).tap("Weekly")).tap("OK"));
        // With the first transfer at date, weekly runs fall on date and date+7; date+14 is past
        // until (date+13), so the count works out to 2.
        LocalDate until = date.plusDays(13);
        touch(app.view(R.id.selectUntil).findViewById(R.id.rowSelect));
        frames(app).<DatePicker>view(R.id.data_picker).updateDate(until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
        frames(app.tap("OK"));
        EditText times = app.view(R.id.selectNoOfTimes).findViewById(R.id.enter_input_dialog);
        // The count field is filled in from the until date; nothing was typed into it.
        assertEquals("2", times.getText().toString());
    }
}
