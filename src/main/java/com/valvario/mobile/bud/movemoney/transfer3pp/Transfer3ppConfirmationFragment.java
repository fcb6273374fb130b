/*
 * Runs the last screen of sending money to another client. It shows the summary list built on the
 * previous screen, sends the payment when the middle button is tapped, and redraws the screen for
 * success or failure. getNewInstance copies the chosen accounts, amount, frequency and date into
 * fields through initializeValues, then hands the list to the base fragment. button_middleClicked
 * calls one of two services: an immediate transfer for a one-time payment dated today, or a
 * post-dated request for every other case. Both completion handlers update the shared confirmation
 * list, the upcoming-history menu item and the information notices, and the button labels follow
 * the current State.
 */
package com.valvario.mobile.bud.movemoney.transfer3pp;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostDatedService;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.TransferFunds.TransferFunds3PPMessage;
import com.valvario.mobile.webservices.service.TransferFunds.TransferFunds3PPService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment in the Send Money (3pp) flow showing the overview / confirmation page.
 */
@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class Transfer3ppConfirmationFragment extends BaseConfirmationFragment {
    private static final String TAG = "SendMoneyConfirm";

    /**
     * @param listPropagate the confirmation list built on the previous screen
     * @param fromAccount account to send from
     * @param toAccount payee to send to
     * @param amount amount to send
     * @param frequency the frequency code
     * @param until the number of payments
     * @param from the date of the (first) payment
     * @return the new confirmation fragment
     */
    public static Transfer3ppConfirmationFragment getNewInstance(ArrayList<ListItem> listPropagate,
                                                                 RBCAccount fromAccount,
                                                                 Payee toAccount,
                                                                 DollarAmount amount,
                                                                 FrequencyListEnum frequency,
                                                                 String until,
                                                                 Date from) {

        // The payment inputs are stored on the new instance first, with the date split into
        // strings by initializeValues; the base getNewInstance then attaches the summary list.
        final Transfer3ppConfirmationFragment instance = new Transfer3ppConfirmationFragment();
        instance.initializeValues(fromAccount, toAccount, amount, frequency, until, from);
        return BaseConfirmationFragment.getNewInstance(instance, listPropagate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.transaction_movemoney_title);

        animatedHeader.setInfoText(getString(R.string.send_money_confirmation_header_text));

        // The source balance is added to the From row only on a first display that has not reached
        // SUCCESS; a null balance leaves the row as the previous screen built it.
        if (!getIsRestored() && getState() != State.SUCCESS) {
            if (fromAccount.getBalance() != null) {
                confirmationList.addValueByKey(getString(R.string.move_money_from),
                        CurrencyFormat.formatCentsValue(Long.valueOf(fromAccount.getBalance().getAmountInCents()), false), "1");
                // The spoken description repeats the label, the account label and the balance
                // formatted as dollars, so a screen reader does not read the bare cent figure
                // shown in the row.
                confirmationList.updateContentDescription(
                        getString(R.string.move_money_from),
                        getString(R.string.move_money_from) + ". " + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true) + ". "
                + CurrencyFormat.formatDollars(getActivity(), fromAccount.getBalance())
                );
            }
        }

        // When the view is built in the SUCCESS state, both information notices are shown,
        // whichever service completed the payment.
        if (getState() == State.SUCCESS) {
            informationIcon.show(R.string.info_move_money_3pp_one_time);
            informationIconHidden.show(R.string.info_move_money_3pp_new_postdated);
        }
    }

    /**
     * The base labels are applied first, then the middle and bottom buttons are relabelled for
     * each state: "send now" and "edit" while confirming, "move more money" and "go home" on
     * success, "edit" and "go home" on failure. These labels match the actions in
     * button_middleClicked and button_bottomClicked.
     */
    @Override
    protected void updateButtonStates(State state) {
        super.updateButtonStates(state);
        if (state == State.CONFIRMATION) {
            getButton_middle().setButtonText(getString(R.string.send_money_edit_send_now));
            getButton_bottom().setText(getString(R.string.send_money_edit));
        } else if (state == State.SUCCESS) {
            getButton_middle().setButtonText(getString(R.string.send_money_move_more_money));
            getButton_bottom().setText(getString(R.string.send_money_go_home));
        } else if (state == State.FAIL) {
            getButton_middle().setButtonText(getString(R.string.send_money_edit));
            getButton_bottom().setText(getString(R.string.send_money_go_home));
        }
    }

    /**
     * Payment inputs set by initializeValues and read when sending. The date is kept as separate
     * year, month and day strings because DateUtils.isToday and the post-dated service both take
     * it in that split form.
     */
    @InstanceState
    private RBCAccount fromAccount;
    @InstanceState
    private Payee toAccount;
    @InstanceState
    private DollarAmount amount;
    @InstanceState
    private FrequencyListEnum frequencyCode;
    @InstanceState
    private String numberOfPayments;
    @InstanceState
    private String whenYear;
    @InstanceState
    private String whenMonth;
    @InstanceState
    private String whenDay;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu makes the framework call onCreateOptionsMenu, and that is where
        // menu_item_upcoming_history gets assigned; the service handlers below use that field.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The upcoming-history item starts hidden and its title gets the access-button suffix. It
        // is made visible here only if the screen is already in SUCCESS; otherwise the success
        // handlers reveal it.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);
        menu_item_upcoming_history = menu.findItem(R.id.action_upcoming_history);
        menu_item_upcoming_history.setVisible(false);
        menu_item_upcoming_history.setTitle(menu_item_upcoming_history.getTitle() + " " + getString(R.string.access_button));
        if (getState() == State.SUCCESS) {
            showUpcomingHistoryMenuItem();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, opens the upcoming transfers history and is reported
        // as handled.
        goToUpcomingHistory(PaymentHistoryEnum.TRANSFERS);
        return true;
    }

    /**
     * Splits whenDate with a default Calendar into unpadded strings. Calendar months count from
     * zero, so a date of 5 March gives MONTH 2, stored as whenMonth "3", with whenDay "5". A null
     * whenDate makes setTime throw before any field is assigned.
     */
    protected void initializeValues(RBCAccount fromAccount, Payee toAccount, DollarAmount amount, FrequencyListEnum frequencyCode,
                                    String numberOfPayments, Date whenDate) {
        Calendar calWhen = Calendar.getInstance();
        calWhen.setTime(whenDate);

        String whenYear = String.valueOf(calWhen.get(Calendar.YEAR));
        String whenMonth = String.valueOf(calWhen.get(Calendar.MONTH) + 1);
        String whenDay = String.valueOf(calWhen.get(Calendar.DATE));

        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.amount = amount;
        this.frequencyCode = frequencyCode;
        this.numberOfPayments = numberOfPayments;
        this.whenYear = whenYear;
        this.whenMonth = whenMonth;
        this.whenDay = whenDay;
    }

    @Override
    protected void button_middleClicked() {
        if (getState() == State.CONFIRMATION) {
            // The middle button is blocked while the request runs and is released in each
            // handler's onComplete.
            super.blockUI(true, getButton_middle());

            Analytics.trackEvent("Move Money", "Tap", "Send Money to Other Maplebank Client");
            setShowFavorites(true);

            //One-time payment
            if (frequencyCode == FrequencyListEnum.ONCE && DateUtils.isToday(whenYear, whenMonth, whenDay)) {
                new StringBuilder().append("Send Money OneTime: ").append(frequencyCode).append(" ").append(amount.getAmount());
                // Reached only for a ONCE payment dated today, judged from the stored year, month
                // and day. A ONCE payment on a later date, and every recurring payment, take the
                // post-dated branch instead. For example, ONCE on tomorrow's date goes to
                // SendMoneyPostDatedService with a count of "1".
                new TransferFunds3PPService(getActivity()).runAsync(
                        fromAccount,
                        toAccount,
                        amount,
                        new ServiceCompletionHandlerImpl(Transfer3ppConfirmationFragment.this) {
                            @Override
                            public void showMobilizerError(BaseMessage message) {
                                // The failure text is chosen by status code: "90027" and "60059"
                                // both show the insufficient-funds message, and any other code is
                                // looked up through StatusCodes. The history item is hidden, and
                                // for "60070" alone the middle button is removed, which leaves
                                // only the bottom button.
                                final TransferFunds3PPMessage result = (TransferFunds3PPMessage) message;
                                String errorMessage;
                                if (result.getStatusCode().equals("90027")
                                        || result.getStatusCode().equals("60059")) {
                                    errorMessage = getString(R.string.send_money_insufficient_funds);
                                } else {
                                    int errorId = StatusCodes.getErrorMessageIdFromString(result.getStatusCode());
                                    errorMessage = getParentActivity().getResources().getString(errorId);
                                }
                                menu_item_upcoming_history.setVisible(false);
                                inlineError(getParentActivity().getResources().getString(R.string.sent_money_failed), errorMessage);
                                if (result.getStatusCode().equals("60070")) {
                                    getButton_middle().setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void handleSuccess(BaseMessage message) {
                                final TransferFunds3PPMessage result = (TransferFunds3PPMessage) message;
                                // Nothing is updated when the result is null. Otherwise a
                                // confirmation-number row is appended, the When row is dropped,
                                // and the From row is rebuilt from the balance the server
                                // returned.
                                if (result != null) {
                                    confirmationList.addItem(ListItem.create(getString(R.string.confirmation),
                                            result.getConfirmationNumber(),
                                            getString(R.string.confirmation_number) + " " + result.getConfirmationNumber()));

                                    confirmationList.removeByKey(getResources().getString(R.string.move_money_when));

                                    // When the server returns no balance, both balance blocks are
                                    // skipped, so the From row keeps the balance shown before the
                                    // payment and no PaymentMadeEvent is posted.
                                    if (result.getBalance() != null) {
                                        // The whole From row is replaced by a new item holding the
                                        // account label and a new-balance line, each keyed by the
                                        // From label.
                                        confirmationList.updateItemByKey(
                                                getString(R.string.move_money_from), ListItem.create(getString(R.string.move_money_from))
                                                        .set(ListItem.LABEL, getString(R.string.move_money_from))
                                                        .addString(AccountNameHelper.getAccountLabel(fromAccount))
                                                        .addString(getString(R.string.new_balance) + " " +
                                                                        CurrencyFormat.formatCentsValue(Long.valueOf(result.getBalance().getAmountInCents()), false),
                                                                "1"
                                                        ));

                                        confirmationList.updateContentDescription(
                                                getResources().getString(R.string.move_money_from),
                                                getResources().getString(R.string.move_money_from) + ". "
                                                        + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true)
                                                        + getParentActivity().getString(R.string.new_balance) + " " +
                                                                CurrencyFormat.formatDollars(getActivity(), result.getBalance()));
                                    }
                                    // The payment event carries the new balance, so it is posted
                                    // only when the server returns one.
                                    if (result.getBalance() != null) {
                                        // Subscribers on the default EventBus receive the new
                                        // balance in cents together with the source account
                                        // number.
                                        PaymentMadeEvent.Payment payment = new PaymentMadeEvent.Payment();
                                        payment.targetAccount = result.getBalance().getAmountInCents();
                                        payment.sourceAccount = fromAccount.getAccountNumber();

                                        EventBus.getDefault().post(new PaymentMadeEvent(payment));
                                    }



                                    // The success animation, the history menu item and the
                                    // one-time notice are applied last, after the list holds its
                                    // final rows.
                                    animatedSuccess(getResources().getString(R.string.send_money_success_header_one_time),
                                            ContextCompat.getDrawable(getContext(), R.drawable.animation_3pp));
                                    showUpcomingHistoryMenuItem();
                                    informationIcon.show(R.string.info_move_money_3pp_one_time);
                                    menu_item_upcoming_history.setVisible(true);
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // After the handler outcome, the list scrolls back to its first
                                // row so the confirmation and balance rows are in view, and the
                                // middle button is released.
                                confirmationList.scrollToPosition(0);
                                blockUI(false, getButton_middle());
                            }
                        });

            } else {

                super.blockUI(true, getButton_middle());

                //pre/post dated
                String paymentCount = numberOfPayments;
                // An absent or empty count is sent as "1", so a single post-dated payment still
                // carries a count.
                if (paymentCount == null || paymentCount.isEmpty()) {
                    paymentCount = "1";
                }

                new StringBuilder().append("Send Money post-date: ").append(frequencyCode).append(" ").append(amount.getAmount());
                // The service takes the frequency as its numeric code in string form and the date
                // in month, year, day order, which is not the order the fields are declared in.
                new SendMoneyPostDatedService(getActivity()).runAsync(fromAccount,
                        toAccount,
                        amount,
                        String.valueOf(frequencyCode.getValue()),
                        paymentCount,

                        whenMonth,
                        whenYear,
                        whenDay, new ServiceCompletionHandlerImpl(Transfer3ppConfirmationFragment.this) {

                            @Override
                            public void showMobilizerError(BaseMessage message) {
                                // The failure text here comes from the status code alone. Unlike
                                // the one-time branch, no code gets special handling and the
                                // history item is not touched.
                                final SendMoneyPostdatedMessage result = (SendMoneyPostdatedMessage) message;
                                int errorId = StatusCodes.getErrorMessageIdFromString(result.getStatusCode());
                                String errorMessage = getParentActivity().getResources().getString(errorId);
                                inlineError(getParentActivity().getResources().getString(R.string.sent_money_failed), errorMessage);
                            }

                            @Override
                            public void handleSuccess(BaseMessage message) {
                                // On success the When row is dropped and the post-dated success
                                // header is shown, together with the history item and the
                                // post-dated notice.
                                confirmationList.removeByKey(getResources().getString(R.string.move_money_when));
                                inlineSuccess(getString(R.string.send_money_post_dated_header_text), getString(R.string.send_money_post_dated),
                                        ContextCompat.getDrawable(getContext(), R.drawable.animation_3pp));
                                showUpcomingHistoryMenuItem();
                                informationIconHidden.show(R.string.info_move_money_3pp_new_postdated);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                blockUI(false, getButton_middle());
                            }
                        });
            }
        } else if (getState() == State.SUCCESS) {
            // After success the middle button restarts the flow; after failure it goes back to
            // edit. These actions match the labels set in updateButtonStates.
            restartFlow();
        } else if (getState() == State.FAIL) {
            goBack();
        }
    }

    @Override
    protected void button_bottomClicked() {
        // While confirming, the bottom button returns to the entry screen; after success or
        // failure it leaves the flow for the home screen.
        if (getState() == State.CONFIRMATION) {
            goBack();
        } else if (getState() == State.SUCCESS || getState() == State.FAIL) {
            getParentActivity().navigateTo(NavDrawerItem.HOME);
        }
    }

    /**
     * Uses the menu item stored by onCreateOptionsMenu directly, so that method must have run
     * first.
     */
    private void showUpcomingHistoryMenuItem() {
        menu_item_upcoming_history.setVisible(true);
    }
}
