/*
 * Shows a bill payment from an account to a payee for confirmation, submits it, and then shows
 * success or failure on the same screen. getNewInstance takes the payment inputs and splits the
 * date into year, month and day strings, which are moved to the month's last day for MONTHEND
 * frequency. These values are stored in fields marked InstanceState. In the confirmation state,
 * the middle button sends a payment of frequency ONCE dated today to the immediate payment
 * service; every other payment goes to the post-dated service. Each service handler updates the
 * confirmation list, shows an inline error or success, and reveals the upcoming-history menu item,
 * and its onComplete releases the UI block. Button labels and actions depend on the State
 * inherited from the base fragment.
 */
package com.valvario.mobile.bud.movemoney.pay_bills;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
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
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayBill.PayBillService;
import com.valvario.mobile.webservices.service.PayBill.PayBillsMessage;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostDatedService;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class PayBillsConfirmationFragment extends BaseConfirmationFragment {

    private static final String TAG = "PayBillsConfirmation";
    @InstanceState private ForeignExchange foreignExchange;
    /**
     * Set when the middle button submits a payment, then read by onViewCreated in SUCCESS state to
     * choose between the one-time and post-dated info messages.
     */
    @InstanceState public TxType txType;
    @InstanceState private RBCAccount fromAccount;
    @InstanceState private Payee toAccount;
    @InstanceState private DollarAmount amount;
    @InstanceState private FrequencyListEnum frequencyCode;
    /**
     * May be null or empty; the post-dated submission then sends "1".
     */
    @InstanceState private String numberOfPayments;
    /**
     * The date parts are held as strings, and the month is 1-based, so January is "1"; all three
     * are null when no date was given.
     */
    @InstanceState private String whenMonth;
    @InstanceState private String whenDay;
    @InstanceState private String whenYear;
    /**
     * When null, no fee row is added. When present, its formatted text is both the row's content
     * and the key used to remove the row after a one-time success.
     */
    @InstanceState private String mServiceFee;
    /**
     * Assigned in onCreateOptionsMenu; showUpcomingHistoryMenuItem dereferences it, so the menu
     * must already be created when a success handler runs.
     */
    MenuItem menu_item_upcoming_history;

    /**
     * Written by both service error handlers just before inlineError shows it.
     */
    String errorMessage;

    /**
     * Builds the fragment without using arguments: it copies the inputs into the instance-state
     * fields and lets the base getNewInstance attach the initial list items.
     */
    public static PayBillsConfirmationFragment getNewInstance(ArrayList<ListItem> initialItems, RBCAccount fromAccount,
                                                              Payee toAccount, DollarAmount amount,
                                                              ForeignExchange foreignExchange,
                                                              FrequencyListEnum frequencyCode,
                                                              String numberOfPayments,
                                                              Date when, String serviceFee) {
        PayBillsConfirmationFragment fragment = new PayBillsConfirmationFragment();

        String whenYear = null;
        String whenMonth = null;
        String whenDay = null;
        if (when != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(when);

            // For month-end payments, the date becomes the last day of its month. Setting day 1
            // first matters: adding a month from day 31 would clamp to a shorter month's last day,
            // and subtracting a day would then land one day early in that month. From day 1 of a
            // 30-day month, the steps give day 1 of the next month and then day 30.
            if(frequencyCode == FrequencyListEnum.MONTHEND){
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }

            whenYear = String.valueOf(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so one is added to give the 1-based month.
            whenMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            whenDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }
        fragment.whenYear = whenYear;
        fragment.whenMonth = whenMonth;
        fragment.whenDay = whenDay;
        fragment.fromAccount = fromAccount;
        fragment.toAccount = toAccount;
        fragment.amount = amount;
        fragment.frequencyCode = frequencyCode;
        fragment.numberOfPayments = numberOfPayments;
        fragment.mServiceFee = serviceFee;
        fragment.foreignExchange = foreignExchange;
        return getNewInstance(fragment, initialItems);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.nav_pay_bills));

        animatedHeader.setInfoText(getString(R.string.paybills_confirmation_header_text));

        // Runs only on a fresh view that is not yet in SUCCESS, so a restored screen does not get
        // the fee row or balance value added a second time.
        if (!getIsRestored() && getState() != State.SUCCESS) {
            if (mServiceFee != null) {
                confirmationList.addItem(ListItem.create(String.format(getString(R.string.service_fee_may_apply), mServiceFee), null));
            }
            // With no balance on the source account, the From row keeps whatever the initial items
            // gave it.
            if (fromAccount.getBalance() != null) {
                confirmationList.addValueByKey(getString(R.string.move_money_from),
                        CurrencyFormat.formatCentsValue(Long.valueOf(fromAccount.getBalance().getAmountInCents()), false), "1");
                confirmationList.updateContentDescription(getString(R.string.move_money_from), getString(R.string.move_money_from) + ". " + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true)
                        + ". " + CurrencyFormat.formatDollars(getActivity(), fromAccount.getBalance()));
            }
        }

        // The one-time message uses informationIcon and the post-dated one uses
        // informationIconHidden, matching what the service success handlers show.
        if(getState() == State.SUCCESS){
            if(txType == TxType.OneTime) {
                informationIcon.show(R.string.info_pay_bills_one_time);
            }
            else{
                informationIconHidden.show(R.string.info_pay_bills_new_postdated);
            }
        }
    }

    @Override
    protected void updateButtonStates(State state) {
        // The base class runs first; these labels then override it for the three handled states,
        // and any other state keeps the base labels.
        super.updateButtonStates(state);
        if(state == State.CONFIRMATION){
            getButton_middle().setButtonText(getString(R.string.send_money_send_now));
            getButton_bottom().setText(getString(R.string.send_money_edit));
        }
        else if(state == State.SUCCESS){
            getButton_middle().setButtonText(getString(R.string.paybills_pay_another_bill));
            getButton_bottom().setText(getString(R.string.send_money_go_home));
        }
        else if(state == State.FAIL){
            getButton_middle().setButtonText(getString(R.string.send_money_edit));
            getButton_bottom().setText(getString(R.string.send_money_go_home));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the parent activity's inflater rather than the inflater passed
        // in.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);

        menu_item_upcoming_history = menu.findItem(R.id.action_upcoming_history);
        // Appends an accessibility suffix to the title. The item starts hidden and is shown only
        // once the screen is in SUCCESS.
        menu_item_upcoming_history.setTitle(menu_item_upcoming_history.getTitle() + " " + getString(R.string.access_button));
        menu_item_upcoming_history.setVisible(false);

        if(this.getState() == State.SUCCESS) {
            showUpcomingHistoryMenuItem();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected menu item opens the payments history and reports the event as handled.
        goToUpcomingHistory(PaymentHistoryEnum.PAYMENTS);
        return  true;
    }

    @Override
    protected void button_middleClicked() {
        // In CONFIRMATION the button submits; in SUCCESS it starts a new payment; in FAIL it goes
        // back to edit.
        if (getState() == State.CONFIRMATION) {
            // if one time pmt made for today, hit submit, otherwise hit the pmt staging service
            if(frequencyCode == FrequencyListEnum.ONCE && DateUtils.isToday(whenYear, whenMonth, whenDay)){

                txType = TxType.OneTime;
                // Only the immediate-payment path enables favourites.
                setShowFavorites(true);

                // Block the UI while the request runs
                blockUI(true, getButton_middle());

                PayBillService service = new PayBillService(getActivity());
                // Foreign exchange details go only to the immediate service; the post-dated call
                // takes the frequency, payment count and date instead.
                service.runAsync(fromAccount, toAccount, amount, foreignExchange,  new ServiceCompletionHandlerImpl(this) {
                            @Override
                            public final void showMobilizerError(BaseMessage message) {
                                PayBillsMessage updateMessage = (PayBillsMessage) message;
                                // The timeout and the two numeric codes are checked before the
                                // generic lookup, so they get their own messages instead of the
                                // mapped one.
                                if(updateMessage.getStatusCode().equals(MobilizerStatusCodes.SECONDARY_ERROR.toString())){
                                    errorMessage = getString(R.string.Foreign_Exchange_Timeout_453);
                                }else if (updateMessage.getStatusCode().equals("90027")){
                                    errorMessage = getString(R.string.pay_bills_insufficient_funds);
                                }else if (updateMessage.getStatusCode().equals("90070")){
                                    errorMessage = getString(R.string.PayBills_RTDFraudDecline_90070);
                                }
                                else{
                                    // Any other status code is mapped to a string resource id
                                    // through StatusCodes.
                                    errorMessage = getParentActivity().getResources().getString(StatusCodes.getErrorMessageIdFromString(updateMessage.getStatusCode()));
                                }

                                inlineError(getParentActivity().getResources().getString(R.string.sent_money_failed_pay_bills), errorMessage);
                                // For the 90070 code, the middle button is hidden after the error
                                // is shown.
                                if(updateMessage.getStatusCode().equals("90070")){
                                    getButton_middle().setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public final void handleSuccess(BaseMessage message) {
                                PayBillsMessage updateMessage = (PayBillsMessage) message;

                                // A null message updates nothing here, although onComplete still
                                // unblocks the UI.
                                if (updateMessage != null) {
                                    confirmationList.addItem(
                                            ListItem.create(getString(R.string.confirmation),
                                                    updateMessage.getConfirmationNumber(),
                                                    getActivity().getString(R.string.confirmation_number) + ". " + updateMessage.getConfirmationNumber()));
                                    // The When row is removed once the payment has been made.
                                    confirmationList.removeByKey(getResources().getString(R.string.move_money_when));
                                    if (updateMessage.getBalance() != null) {
                                        // The From row is replaced with the account label and the
                                        // new balance from the response, keyed by the same From
                                        // label.
                                        confirmationList.updateItemByKey(getString(R.string.move_money_from),
                                                ListItem.create(getString(R.string.move_money_from))
                                                        .set(ListItem.LABEL, getString(R.string.move_money_from))
                                                        .addString(AccountNameHelper.getAccountLabel(fromAccount))
                                                        .addString(getString(R.string.new_balance) + " " + CurrencyFormat.formatCentsValue(Long.valueOf(updateMessage.getBalance().getAmountInCents()), false), "1"));

                                        confirmationList.updateContentDescription(getResources().getString(R.string.move_money_from), getResources().getString(R.string.move_money_from) + ". " +
                                                AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true) + getParentActivity().getString(R.string.new_balance) +
                                                " " + CurrencyFormat.formatDollars(getActivity(), updateMessage.getBalance()));

                                        // PaymentMadeEvent is posted only when the response
                                        // carries a balance. Subscribers then get the new
                                        // balance in cents together with the source account
                                        // number.
                                        PaymentMadeEvent.Payment payment = new PaymentMadeEvent.Payment();
                                        payment.targetAccount = updateMessage.getBalance().getAmountInCents();
                                        payment.sourceAccount = fromAccount.getAccountNumber();
                                        EventBus.getDefault().post(new PaymentMadeEvent(payment));
                                    }

                                    // The fee row is found by rebuilding the exact text it was
                                    // added with.
                                    if (mServiceFee != null) {
                                        confirmationList.removeByKey(String.format(getString(R.string.service_fee_may_apply), mServiceFee));
                                    }

                                    animatedSuccess(getResources().getString(R.string.paybills_success_header_one_time), ContextCompat.getDrawable(getContext(), R.drawable.animation_paybill));

                                    // The history menu item becomes visible straight away, without
                                    // waiting for the menu to be recreated.
                                    showUpcomingHistoryMenuItem();

                                    informationIcon.show(R.string.info_pay_bills_one_time);
                                    }
                            }

                            @Override
                            public final void onComplete() {
                                // The base completion runs before the button is unblocked.
                                super.onComplete();

                                blockUI(false, getButton_middle());
                            }
                        }
                );
            }
            else{
                // Used for every payment that is not a ONCE payment dated today, including future
                // single payments.
                txType = TxType.PostDated;
                // Block the UI while the request runs
                blockUI(true, getButton_middle());

                String mNumberOfPayments;
                // A missing or empty payment count is sent as a single payment.
                if (numberOfPayments == null || numberOfPayments.isEmpty()) {
                    mNumberOfPayments = "1";
                }
                else {
                    mNumberOfPayments = numberOfPayments;
                }

                SendMoneyPostDatedService service = new SendMoneyPostDatedService(getActivity());
                // The date parts are passed in the order month, year, day. frequencyCode must be
                // non-null here, since its value is converted to a string for the request.
                service.runAsync(fromAccount,
                        toAccount,
                        amount,
                        String.valueOf(frequencyCode.getValue()),
                        mNumberOfPayments,
                        whenMonth,
                        whenYear,
                        whenDay,
                        new ServiceCompletionHandlerImpl(this) {
                            @Override
                            public final void showMobilizerError(BaseMessage message) {
                                SendMoneyPostdatedMessage updateMessage = (SendMoneyPostdatedMessage) message;
                                // Unlike the immediate path, every status code goes through the
                                // generic StatusCodes lookup.
                                errorMessage = getParentActivity().getResources().getString(StatusCodes.getErrorMessageIdFromString(updateMessage.getStatusCode()));

                                inlineError(getParentActivity().getResources().getString(R.string.sent_money_failed_pay_bills), errorMessage);
                            }

                            @Override
                            public final void handleSuccess(BaseMessage message) {

                                // The response content is not read; success only updates the list,
                                // the menu and the messages.
                                confirmationList.removeByKey(getResources().getString(R.string.move_money_when));
                                showUpcomingHistoryMenuItem();
                                informationIconHidden.show(R.string.info_pay_bills_new_postdated);
                                inlineSuccess(getString(R.string.send_money_post_dated_header),
                                        getString(R.string.send_money_post_dated_pay_bills), ContextCompat.getDrawable(getContext(), R.drawable.animation_paybill));
                            }

                            @Override
                            public final void onComplete() {
                                super.onComplete();
                                // The middle button is released on completion whether the request
                                // succeeded or failed.
                                blockUI(false, getButton_middle());
                            }
                        });
            }
        }
        else if(getState() == State.SUCCESS){
            // This matches the "pay another bill" label set for SUCCESS.
            restartFlow();
        }
        else if(getState() == State.FAIL){
            // In FAIL the middle button is labelled edit and returns to the previous screen.
            goBack();
        }
    }

    @Override
    protected void button_bottomClicked() {
        // After a result, the bottom button goes home; during confirmation it goes back to edit.
        if(getState() == State.SUCCESS || getState() == State.FAIL){
            getParentActivity().navigateTo(NavDrawerItem.HOME);
        }
        else {
            goBack();
        }
    }

    /**
     * Can only run after onCreateOptionsMenu, because the menu item field is null before then.
     */
    private void showUpcomingHistoryMenuItem() {
        menu_item_upcoming_history.setVisible(true);
    }

    /**
     * Records which service handled the submission.
     */
    public enum TxType {OneTime, PostDated}
}
