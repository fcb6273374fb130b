package com.valvario.mobile.bud.movemoney.upcoming_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import bankserver.PaymentsHandler;

/** Upcoming (post-dated) payments and transfers, the payment history, and editing or cancelling a post-dated payment. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingHistoryTest {

    private static final String CARD = "4519010000000001";
    /** The monthly $84.50 payment to the hydro payee that bank-data.json schedules. */
    private static final String HYDRO = "PD00000001";

    private static App signIn() {
        App app = App.start();
        app.moment().tap("Skip");
        app.moment().tap("Let's get started").type(R.id.txtAccountId, CARD).type(R.id.txtPassword, "secret01");
        return app.moment().tap(R.id.btnSignIn).dashboard();
    }

    /** The server's payment state (bank-data.json "payments"): "history" made, "scheduled" post-dated. */
    private static <T> List<T> server(String list) {
        // getField hands back the list object itself, not a copy, so adding to it, removing from
        // it or clearing it changes the server's state for the rest of the test.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(App.server().payments, "config"), list);
    }

    /** A post-dated item the server holds, by its transaction id; null once it is gone. */
    private static Object scheduled(String id) {
        // A linear scan that returns the first item whose transactionId matches. Because it
        // returns null when nothing matches, tests can use assertNull to check that a delete
        // reached the server.
        for (Object s : server("scheduled")) {
            if (id.equals(ReflectionHelpers.getField(s, "transactionId"))) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void theDashboardOpensUpcomingPaymentsAndTheirHistory() {
        // The hydro payee's row and its 84.50 amount show the scheduled payment. Opening a history
        // row then shows its details with the payee's account.
        App app = signIn().tap("All payments").waitFor("Hydro (6655)").waitFor("84.50");
        app.tap("History").waitFor("MAPLE TELECOM").tap("CITY HYDRO").waitFor("Payment details").waitFor("9988776655");
    }

    @Test
    public void historyComesInPagesAndSorts() {
        List<PaymentsHandler.HistoryItem> history = server("history");
        // Eleven transfers dated Jan 11 to Jan 21, with amounts 100 * (12 - i) cents. So i = 1
        // gives 11.00 on Jan 11, and i = 11 gives 1.00 on Jan 21: the newest is the smallest and
        // the oldest is the largest.
        for (int i = 1; i <= 11; i++) {
            PaymentsHandler.HistoryItem h = new PaymentsHandler.HistoryItem();
            h.cardNumber = CARD;
            h.kind = "send";
            h.paymentType = "TF";
            h.date = "2024-01-" + (10 + i);
            h.time = "10:00:00";
            h.confirmationNumber = "TF" + i;
            h.fromAccount = "1234567";
            h.fromType = "DDA";
            h.payeeName = "Savings (321)";
            h.payeeAccount = "7654321";
            h.amount = 100 * (12 - i);
            h.currency = "CAD";
            history.add(h);
        }
        App app = signIn().tap("All transfers").waitFor("Rainy day (4321)").tap("History").waitFor("500.00");
        RecyclerView list = app.view(R.id.recyclerHistoryUpcoming);
        // Scrolling to the last row of the first page makes the list ask for more. The wait ends
        // only when the item count grows past that page, and 11.00, the oldest seeded row, shows
        // only after that second page.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        app.waitUntil(() -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitFor("11.00");
        // Newest first, 1.00 (Jan 21) is second; sorted by amount (the first page, loaded again) 9.00 is.
        app.tap("Sort").tap("Amount").moment().tap("Apply").waitFor("9.00");
        // The reload under the amount sort drops the date order, so 1.00 is no longer on screen.
        assertNull(app.find("1.00"));
    }

    @Test
    public void aPostDatedPaymentIsChangedThenCancelled() {
        App app = signIn().tap("All payments").tap("Hydro (6655)");
        app.type(R.id.enter_input_dialog, "90.00").tap(R.id.saveButton).waitFor("Upcoming").waitFor("90.00");
        // The server keeps amounts in cents, so 90.00 typed in the dialog is stored as 9000.
        assertEquals(9000L, (long) ReflectionHelpers.getField(scheduled(HYDRO), "amount"));
        // The empty-list message appears because, once this payment is deleted, no bill payment is
        // left scheduled.
        app.tap("Hydro (6655)").tap("Delete").tap("Confirm").waitFor("You have no scheduled bill payments.");
        assertNull(scheduled(HYDRO));
    }

    @Test
    public void anEditScreenRestoredAfterTheSystemEndedTheAppShowsItsPayment() throws Exception {
        App app = signIn().tap("All payments").tap("Hydro (6655)");
        // The save button must be on screen before the restore, so that the edit fragment exists
        // to be saved and rebuilt.
        app.waitUntil(() -> app.activity.findViewById(R.id.saveButton) != null);
        app.restoredAfterProcessDeath(UpcomingEditFragment.class);
        app.waitFor("Hydro (6655)").view(R.id.saveButton);
    }

    @Test
    public void aRowSwipedAsideIsDeletedFromTheList() {
        App app = signIn().tap("All payments").waitFor("Hydro (6655)");
        // Starting from the row's text, climbs the parents to the swipeable row that contains it.
        View row = app.find("Hydro (6655)");
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A touch down at x 300, then a move and a lift at x 50, is a 250-pixel drag to the
            // left that reveals the row's Delete action.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 50, 10, 0));
        }
        app.tap("Delete").waitFor("You have no scheduled bill payments.");
        assertNull(scheduled(HYDRO));
    }

    @Test
    public void anAmountUnderOneDollarIsNotSent() {
        App app = signIn().tap("All payments").tap("Hydro (6655)");
        app.type(R.id.enter_input_dialog, "0.50").tap(R.id.saveButton)
                .waitFor(app.activity.getString(R.string.move_money_amount_error_post_dated));
        // The server still holds 8450 cents (84.50), so a rejected amount never changes the stored
        // payment.
        assertEquals(8450L, (long) ReflectionHelpers.getField(scheduled(HYDRO), "amount"));
    }

    @Test
    public void aPaymentNoLongerOnTheServerCannotBeChanged() {
        App app = signIn().tap("All payments").tap("Hydro (6655)");
        // The list is cleared after the edit screen has opened, so the save names a payment the
        // server no longer has.
        server("scheduled").clear();
        app.type(R.id.enter_input_dialog, "90.00").tap(R.id.saveButton)
                .waitFor(app.activity.getString(R.string.MSG_DATA_REQUEST_ERROR));
    }

    @Test
    public void nothingScheduledOrPaidShowsTheEmptyLists() {
        server("scheduled").remove(scheduled(HYDRO));
        // The cast is needed because server is generic and the lambda sees plain objects. Only the
        // history items of kind "bills" are removed, so the bill history is empty while transfer
        // history stays.
        server("history").removeIf(h -> "bills".equals(((PaymentsHandler.HistoryItem) h).kind));
        signIn().tap("All payments").waitFor("You have no scheduled bill payments.")
                .tap("History").waitFor("You have no bill payment history.");
    }
}
