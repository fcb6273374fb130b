/*
 * Shows the confirmation screen for a transfer between two accounts, then submits it and shows the
 * outcome. The static factory stores the accounts, amount, frequency, payment count, fee, FX data
 * and any earlier error code in fields, and splits the date into year, month and day strings.
 * Tapping the middle button in CONFIRMATION state sends a one-time transfer dated today through
 * TransferFundsService, and sends every other transfer through TransferFundsPostDatedService. Each
 * service handler updates the list, header, info icons and the upcoming-history menu item. The
 * menu item is assigned in onCreateOptionsMenu, and button labels and actions follow the inherited
 * CONFIRMATION, SUCCESS and FAIL states.
 */
package com.valvario.mobile.bud.movemoney.transferfunds;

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
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayBill.SendMoneyPostdatedMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.TransferFunds.TransferFundsMessage;
import com.valvario.mobile.webservices.service.TransferFunds.TransferFundsPostDatedService;
import com.valvario.mobile.webservices.service.TransferFunds.TransferFundsService;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields such as confirmationList, animatedHeader, informationIcon, informationIconHidden and
 * statusCode are inherited, and the screen's row order and state handling come from the parent
 * class.
 */
@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class TransferFundsConfirmationFragment extends BaseConfirmationFragment {

    @InstanceState
    private RBCAccount fromAccount;
    @InstanceState
    private RBCAccount toAccount;
    @InstanceState
    private DollarAmount amount;
    @InstanceState
    private FrequencyListEnum frequencyCode;
    /**
     * Kept as text. When it is null or empty at submission, the postdated request sends "1".
     */
    @InstanceState
    private String numberOfPayments;
    /**
     * whenDay, whenMonth and whenYear are decimal strings of the calendar fields, with the month
     * counted from 1. All three stay null when the factory gets no date.
     */
    @InstanceState
    private String whenDay;
    @InstanceState
    private String whenMonth;
    @InstanceState
    private String whenYear;
    /**
     * Becomes true only when the given date is later than the moment initializeValues runs. A date
     * earlier today therefore stays false.
     */
    @InstanceState
    private boolean isPostDated = false;
    @InstanceState
    private DollarAmount feeAmount;
    @InstanceState
    private ForeignExchange foreignExchange;
    /**
     * When non-null, onViewCreated maps this code through getFxErrorStringRes and shows it as an
     * inline error above the list.
     */
    @InstanceState
    private String statusValueErrorCode;


    /**
     * Stays null until onCreateOptionsMenu runs. Both success handlers and the immediate error
     * handler dereference it to show or hide the history action.
     */
    private MenuItem menu_item_upcoming_history;

    /**
     * Fills the new fragment's fields before handing it to the parent factory with the list rows.
     * The caller gets the parent factory's return value, and validateResponse must be non-null
     * because its FX data is read right away.
     */
    public static TransferFundsConfirmationFragment getNewInstance(ArrayList<ListItem> listItems, RBCAccount fromAccount, RBCAccount toAccount, DollarAmount amount, FrequencyListEnum frequencyCode, String numberOfPayments, Date whenDate, ValidateTransactionMessage validateResponse, DollarAmount feeAmount, String statusValueErrorCode) {
        TransferFundsConfirmationFragment confirmationFragment = new TransferFundsConfirmationFragment();
        confirmationFragment.initializeValues(fromAccount, toAccount, amount, frequencyCode, numberOfPayments, whenDate, validateResponse, feeAmount, statusValueErrorCode);
        return BaseConfirmationFragment.getNewInstance(confirmationFragment, listItems);
    }

    private void initializeValues(RBCAccount fromAccount, RBCAccount toAccount, DollarAmount amount, FrequencyListEnum frequencyCode, String numberOfPayments, Date whenDate, ValidateTransactionMessage validateResponse, DollarAmount feeAmount, String statusValueErrorCode) {
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.amount = amount;
        this.numberOfPayments = numberOfPayments;
        this.frequencyCode = frequencyCode;
        // May be null. The immediate transfer then sends null for both the FX rate and the
        // formatted FX amount.
        this.foreignExchange = validateResponse.getForeignExchange();
        this.feeAmount = feeAmount;
        this.statusValueErrorCode = statusValueErrorCode;

        if (whenDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(whenDate);
            // For month-end transfers the date moves to the last day of its month. Setting day 1,
            // adding a month, then subtracting a day turns any day of a 30-day month into the
            // 30th, and avoids clamping that would occur when adding a month to a 31st.
            if (frequencyCode == FrequencyListEnum.MONTHEND) {
                cal.set(Calendar.DATE, 1);
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }

            this.whenYear = String.valueOf(cal.get(Calendar.YEAR));
            // Calendar.MONTH counts from zero, so January is stored as "1".
            this.whenMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
            this.whenDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        }


        // Compares against the full current time, not just today's date.
        if (whenDate != null && whenDate.after(new Date())) {
            isPostDated = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the history menu item would
        // never be assigned.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.transaction_movemoney_title);
        animatedHeader.setInfoText(getString(R.string.transfer_header_confirm_cancel));


        // Rows are added only on a view that getIsRestored does not report as restored and that is
        // not already in SUCCESS state, so the balance and fee rows are not added again.
        if (!getIsRestored() && getState() != State.SUCCESS) {
            if (fromAccount.getBalance() != null) {
                // Replaces the From row's value with the current balance. The spoken description
                // joins the label, the long account label and the dollar amount with ". ".
                confirmationList.addValueByKey(getString(R.string.move_money_from), CurrencyFormat.formatCentsValue(Long.valueOf(fromAccount.getBalance().getAmountInCents()), false), "1");
                confirmationList.updateContentDescription(getString(R.string.move_money_from), getString(R.string.move_money_from) + ". " + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true) + ". " + CurrencyFormat.formatDollars(getActivity(), fromAccount.getBalance()));
            }

            if (toAccount.getBalance() != null) {
                confirmationList.addValueByKey(getString(R.string.move_money_to), CurrencyFormat.formatCentsValue(Long.valueOf(toAccount.getBalance().getAmountInCents()), false), "1");
                confirmationList.updateContentDescription(getString(R.string.move_money_to), getString(R.string.move_money_to) + ". " + AccountNameHelper.getAccountLabel(getActivity(), toAccount, true) + ". " + CurrencyFormat.formatDollars(getActivity(), toAccount.getBalance()));
            }

            // The fee row appears only for a non-null fee whose cents string parses to a non-zero
            // value. A non-numeric cents string would make parseLong throw here.
            if (feeAmount != null && Long.parseLong(feeAmount.getAmountInCents()) != 0) {
                // The formatted fee text also serves as the row's key. onComplete removes the row
                // by rebuilding exactly this string, so both places must format it the same way.
                confirmationList.addItem(201, String.format(getActivity().getString(R.string.service_fee_may_apply), CurrencyFormat.formatCents(feeAmount)), "");
            }
        }


        // Shows an error carried over from the earlier validation step before the user confirms
        // anything.
        if (statusValueErrorCode != null) {
            String message = getParentActivity().getResources().getString(TransferFundsStatusCodes.getFxErrorStringRes(statusValueErrorCode));
            inlineError(getParentActivity().getResources().getString(R.string.transfer_not_completed), message);
        }

        // Shows the success info texts again when the view is rebuilt after a completed transfer.
        if (getState() == State.SUCCESS) {
            informationIcon.show(R.string.info_transfer_money_one_time);
            informationIconHidden.show(R.string.info_transfer_money_new_postdated);
        }
    }

    @Override
    protected void updateButtonStates(State prevState) {
        super.updateButtonStates(prevState);
        // In SUCCESS the buttons offer another transfer or home, in FAIL they offer edit or home,
        // and otherwise (CONFIRMATION) they offer send or edit.
        if (getState() == State.SUCCESS) {
            getButton_middle().setButtonText(getResources().getString(R.string.btn_move_more_money));
            getButton_bottom().setText(getResources().getString(R.string.send_money_go_home));
        } else if (getState() == State.FAIL) {
            getButton_middle().setButtonText(getString(R.string.send_money_edit));
            getButton_bottom().setText(getString(R.string.send_money_go_home));

            // No edit option for this status code
            if (statusCode != null && statusCode.equals("110070")) {
                getButton_middle().setVisibility(View.GONE);
            }
        } else {
            getButton_middle().setButtonText(getString(R.string.transfer_money_send_now));
            getButton_bottom().setText(getString(R.string.send_money_edit));
        }
    }

    @Override
    protected void button_topClicked() {

    }

    @Override
    protected void button_bottomClicked() {
        // From confirmation, back returns to the edit step. From every other state, including
        // FAIL, it goes home.
        if (getState() == State.CONFIRMATION) {
            getParentActivity().onBackPressed();
        } else if (getState() == State.FAIL) {
            getParentActivity().goHome();
        } else {
            getParentActivity().goHome();
        }
    }

    @Override
    protected void button_middleClicked() {
        if (getState() == State.CONFIRMATION) {
            // The middle button stays blocked until either handler's onComplete unblocks it.
            blockUI(true, getButton_middle());

            // Analytics event
            Analytics.trackEvent("Move Money", "Tap", "Transfer Money");

            // The immediate service is used only when the frequency is ONCE and the date parts
            // match today. A one-time transfer dated in the future takes the postdated path.
            if (frequencyCode == FrequencyListEnum.ONCE && DateUtils.isToday(whenYear, whenMonth, whenDay)) /* current request is for an immediate transfer */ {
                ServiceCompletionHandlerImpl transferHandler = new ServiceCompletionHandlerImpl(TransferFundsConfirmationFragment.this) {
                    @Override
                    public final void showMobilizerError(BaseMessage baseMessage) {
                        TransferFundsMessage transferFundsMessage = (TransferFundsMessage) baseMessage;
                        // Stored so updateButtonStates can hide the edit button for the status
                        // code it checks.
                        statusCode = transferFundsMessage.getStatusCode();

                        menu_item_upcoming_history.setVisible(false);
                        final String message = getParentActivity().getResources().getString(TransferFundsStatusCodes.getErrorStringRes(transferFundsMessage.getStatusCode()));
                        inlineError(getParentActivity().getResources().getString(R.string.transfer_not_completed), message);
                    }

                    @Override
                    public final void handleSuccess(BaseMessage baseMessage) {
                        TransferFundsMessage transferFundsMessage = (TransferFundsMessage) baseMessage;
                        if (transferFundsMessage != null) {
                            statusCode = transferFundsMessage.getStatusCode();

                            menu_item_upcoming_history.setVisible(true);

                            // isPostDated can only be true here if the date is today but later
                            // than when initializeValues ran. In that case the list is reduced to
                            // one success message.
                            if (isPostDated) {
                                confirmationList.removeAllItems();
                                confirmationList.addItem(0, 201, R.string.send_money_post_dated_success_msg, -1, true, false);
                                animatedSuccess(getResources().getString(R.string.send_money_post_dated_header_text), ContextCompat.getDrawable(getContext(), R.drawable.animation_movemoney));
                                informationIcon.show(R.string.info_transfer_money_new_postdated);
                            } else {
                                if (frequencyCode == FrequencyListEnum.ONCE) {
                                    // Only one-time transfers offer saving as a favorite.
                                    setShowFavorites(true);
                                }

                                // The confirmation number is added and the When row is dropped,
                                // since the transfer has already run.
                                confirmationList.addItem(getString(R.string.confirmation), transferFundsMessage.getConfirmationNumber());
                                confirmationList.removeByKey(getResources().getString(R.string.move_money_when));

                                // The To row is rebuilt with the new balance only when the
                                // response carries one. Otherwise the balance shown before
                                // submission stays.
                                if (transferFundsMessage.getToBalance() != null) {
                                    confirmationList.updateItemByKey(getString(R.string.move_money_to), ListItem.create(getString(R.string.move_money_to))
                                            .set(ListItem.LABEL, getString(R.string.move_money_to))
                                            .addString(AccountNameHelper.getAccountLabel(toAccount))
                                            .addString(getString(R.string.new_balance) + " " + CurrencyFormat.formatCentsValue(Long.valueOf(transferFundsMessage.getToBalance().getAmountInCents()), false), "1")
                                    );

                                    confirmationList.updateContentDescription(getResources().getString(R.string.move_money_to), getResources().getString(R.string.move_money_to) + ". " + AccountNameHelper.getAccountLabel(getActivity(), toAccount, true) + getParentActivity().getString(R.string.new_balance) + " " + CurrencyFormat.formatCentsValue(Long.valueOf(transferFundsMessage.getToBalance().getAmountInCents()), false));
                                }

                                // The From row gets the same treatment using the response's main
                                // balance.
                                if (transferFundsMessage.getBalance() != null) {
                                    confirmationList.updateItemByKey(getString(R.string.move_money_from), ListItem.create(getString(R.string.move_money_from))
                                            .set(ListItem.LABEL, getString(R.string.move_money_from))
                                            .addString(AccountNameHelper.getAccountLabel(fromAccount))
                                            .addString(getString(R.string.new_balance) + " " + CurrencyFormat.formatCentsValue(Long.valueOf(transferFundsMessage.getBalance().getAmountInCents()), false), "1")
                                    );

                                    confirmationList.updateContentDescription(getResources().getString(R.string.move_money_from), getResources().getString(R.string.move_money_from) + ". " + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true) + getParentActivity().getString(R.string.new_balance) + " " + CurrencyFormat.formatDollars(getActivity(), transferFundsMessage.getBalance()));
                                }

                                //Send event on bus
                                PaymentMadeEvent.Payment paymentFrom = new PaymentMadeEvent.Payment();
                                // The posted payload puts the new balance in cents (or "0" when
                                // absent) in targetAccount and the account number in
                                // sourceAccount, one Payment for each side.
                                paymentFrom.targetAccount = (transferFundsMessage.getBalance() != null) ? transferFundsMessage.getBalance().getAmountInCents() : "0";
                                paymentFrom.sourceAccount = fromAccount.getAccountNumber();
                                //To
                                PaymentMadeEvent.Payment payment = new PaymentMadeEvent.Payment();
                                payment.targetAccount = (transferFundsMessage.getToBalance() != null) ? transferFundsMessage.getToBalance().getAmountInCents() : "0";
                                payment.sourceAccount = toAccount.getAccountNumber();
                                //Send Event
                                EventBus.getDefault().post(new PaymentMadeEvent(paymentFrom, payment));
                                // The header animation and the one-time info text mark the
                                // transfer as complete.
                                animatedSuccess(getResources().getString(R.string.send_money_transfer_complete), ContextCompat.getDrawable(getContext(), R.drawable.animation_movemoney));
                                informationIcon.show(R.string.info_transfer_money_one_time);
                            }
                        }
                    }

                    @Override
                    public final void onComplete() {
                        // Runs after the handler's result callback. It scrolls back to the top,
                        // removes the fee row under the key built in onViewCreated, and finally
                        // releases the button blocked before the request.
                        super.onComplete();

                        confirmationList.scrollToPosition(0);

                        if (feeAmount != null && Long.parseLong(feeAmount.getAmountInCents()) != 0) {
                            confirmationList.removeByKey(String.format(getActivity().getString(R.string.service_fee_may_apply), CurrencyFormat.formatCents(feeAmount)));
                        }

                        blockUI(false, getButton_middle());
                    }
                };

                // The FX rate and the formatted FX amount come from the validation response and
                // are passed only when it contained FX data.
                new TransferFundsService(getActivity()).runAsync(fromAccount, toAccount
                        , foreignExchange == null ? null : foreignExchange.getRate()
                        , foreignExchange == null ? null : foreignExchange.getFormattedFxAmount()
                        , amount
                        , transferHandler
                );
            } else /* current request is for postdated transfer */ {

                // Default to a single payment when none is given
                String numberOfPayments = (this.numberOfPayments == null || this.numberOfPayments.isEmpty()) ? "1" : this.numberOfPayments;

                // The postdated service takes a payee, so the destination account is converted to
                // one.
                Payee payee = toAccount.getAsPayee();

                TransferFundsPostDatedService sendMoneyPostDatedService = new TransferFundsPostDatedService(getParentActivity());

                // The frequency is sent as the string of its numeric value, and the date parts go
                // in month, year, day order. A MONTHEND transfer therefore sends the month's last
                // day.
                sendMoneyPostDatedService.runAsync(fromAccount, payee, amount, String.valueOf(frequencyCode.getValue()), numberOfPayments, whenMonth, whenYear, whenDay, new ServiceCompletionHandlerImpl(TransferFundsConfirmationFragment.this) {
                    @Override
                    public final void showMobilizerError(BaseMessage baseMessage) {
                        SendMoneyPostdatedMessage sendMoneyPostdatedMessage = (SendMoneyPostdatedMessage) baseMessage;
                        final String message = getParentActivity().getResources().getString(TransferFundsStatusCodes.getErrorStringRes(sendMoneyPostdatedMessage.getStatusCode()));
                        inlineError(getParentActivity().getResources().getString(R.string.move_money_transfer_not_completed), message);
                    }

                    @Override
                    public final void handleSuccess(BaseMessage baseMessage) {
                        SendMoneyPostdatedMessage sendMoneyPostdatedMessage = (SendMoneyPostdatedMessage) baseMessage;
                        // Recorded so the button states can react to it. Unlike the immediate
                        // path, the history menu item is not hidden on error here.
                        statusCode = sendMoneyPostdatedMessage.getStatusCode();
                        confirmationList.removeByKey(getResources().getString(R.string.move_money_when));
                        inlineSuccess(getString(R.string.send_money_post_dated_header_text), getString(R.string.send_money_post_dated_success_msg), ContextCompat.getDrawable(getContext(), R.drawable.animation_movemoney));
                        menu_item_upcoming_history.setVisible(true);
                        informationIconHidden.show(R.string.info_transfer_money_new_postdated);
                    }

                    @Override
                    public final void onComplete() {
                        super.onComplete();
                        blockUI(false, getButton_middle());
                    }
                });
            }
        } else if (getState() == State.SUCCESS) {
            // After success the middle button starts a new transfer. After failure it returns to
            // the previous step to edit.
            restartFlow();
        } else if (getState() == State.FAIL) {
            goBack();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with the parent activity's inflater rather than the one passed in, then keeps a
        // reference to the history item for the handlers.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);

        menu_item_upcoming_history = menu.findItem(R.id.action_upcoming_history);

        menu_item_upcoming_history.setVisible(false);
        // The title gets the access-button text appended, once each time the menu is created.
        menu_item_upcoming_history.setTitle(menu_item_upcoming_history.getTitle() + " " + getString(R.string.access_button));

        // The menu can be rebuilt after a completed transfer, so the history item is shown again
        // in SUCCESS state.
        if (getState() == State.SUCCESS) {
            menu_item_upcoming_history.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection opens upcoming history filtered to transfers and returns true, so
        // the event counts as handled.
        goToUpcomingHistory(PaymentHistoryEnum.TRANSFERS);
        return true;
    }
}
