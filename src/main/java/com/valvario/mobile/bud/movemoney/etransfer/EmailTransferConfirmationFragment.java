/*
 * Shows the review screen for an e-mail money transfer, sends the transfer when the user confirms
 * and turns the service reply into a success or error screen. getNewInstance stores the transfer
 * inputs in instance-state fields and hands the prepared rows to the base fragment, and
 * onViewCreated adds the balance and fee rows. Pressing the top button in the CONFIRMATION state
 * runs sendSendTransferRequest, whose asynchronous service reports to an
 * EmailTransferCompletionHandler. That handler either rewrites the list with the new balance and
 * confirmation number or calls switchToErrorScreenMode, and its onComplete then removes the fee
 * row and unblocks the top button. The base class's State value decides what each button and the
 * history menu item do.
 */
package com.valvario.mobile.bud.movemoney.etransfer;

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
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.SendETransfer.SendETranserExistingNoUpdateAddService;
import com.valvario.mobile.webservices.service.SendETransfer.SendETranserNoAddService;
import com.valvario.mobile.webservices.service.SendETransfer.SendETransferMessage;
import com.valvario.mobile.webservices.service.SendETransfer.SendETransferResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for email transfer confirmation.
 */
@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public class EmailTransferConfirmationFragment extends BaseConfirmationFragment {
    /**
     * Copied into child_fragment_tag each time the view is created.
     */
    public static String TAG = "EmailTransferConfirmationFragment_TAG";

    /**
     * Receives the send service's outcome; as an inner class it writes the fragment's statusCode,
     * list, header and menu item directly, and both message callbacks cast the message to
     * SendETransferMessage.
     */
    private class EmailTransferCompletionHandler extends ServiceCompletionHandlerImpl {
        @Override
        public final void showMobilizerError(final BaseMessage message) {
            final SendETransferMessage sendETransferMessage = (SendETransferMessage) message;
            // The status code is stored before the screen switches because updateButtonStates
            // reads statusCode in the FAIL state to decide whether the edit button stays.
            statusCode = sendETransferMessage.getStatusCode();
            switchToErrorScreenMode(getString(R.string.transaction_movemoney_title), sendETransferMessage);
            menu_item_upcoming_history.setVisible(false);
        }

        @Override
        public final void handleSuccess(final BaseMessage message) {
            final SendETransferMessage sendETransferMessage = (SendETransferMessage) message;
            statusCode = sendETransferMessage.getStatusCode();
            // Only status "0" counts as success; any other code reaching handleSuccess still goes
            // to the error screen.
            if ("0".equals(sendETransferMessage.getStatusCode())) {
                final Object response = sendETransferMessage.getSendETransferResponse();
                // If the response is not a SendETransferResponse, nothing on screen changes and
                // the history item keeps its current visibility.
                if (response instanceof SendETransferResponse) {
                    final ETransferDetails eTransferDetails = ((SendETransferResponse) response).geteTransferDetails();

                    final String confirmationNumber = eTransferDetails != null ? eTransferDetails.getConfirmationNumber() : null;
                    // Without details or a confirmation number, the list, header, event and
                    // animation are skipped, but the history item is still shown below.
                    if (eTransferDetails != null && confirmationNumber != null) {

                        //"move_money_from"
                        if (eTransferDetails.getAmount() != null && eTransferDetails.getAccount().getBalance() != null) {
                            // Replaces the "from" row, found by its label, with the account label
                            // and the post-transfer balance formatted from cents, reusing the "1"
                            // argument that onViewCreated gave this row. It runs only when both
                            // the amount and the account balance came back.
                            confirmationList.updateItemByKey(getString(R.string.move_money_from),
                                    ListItem.create(getString(R.string.move_money_from))
                                            .set(ListItem.LABEL, getString(R.string.move_money_from))
                                            .addString(AccountNameHelper.getAccountLabel(fromAccount))
                                            .addString(getString(R.string.new_balance) + " " + CurrencyFormat
                                                            .formatCentsValue(Long.valueOf(eTransferDetails.getAccount().getBalance().getAmountInCents()), false)
                                                    , "1"));
                            // Keeps the accessibility text in step with the visible row: label,
                            // account name, then the new balance in dollars.
                            confirmationList.updateContentDescription(getResources().getString(R.string.move_money_from),
                                    getResources().getString(R.string.move_money_from) + ". "
                                            + AccountNameHelper.getAccountLabel(getActivity(), fromAccount, true)
                                            + getParentActivity().getString(R.string.new_balance) + " "
                                            + CurrencyFormat.formatDollars(getActivity(), eTransferDetails.getAccount().getBalance()));
                        }
                        // Keeps only the text before the first '('; for example, "A1B2 (x)"
                        // becomes "A1B2 " with the trailing space kept, since nothing is trimmed.
                        // A number without '(' is shown unchanged.
                        String strippedConfirmationNumber = confirmationNumber;
                        if (strippedConfirmationNumber.contains("(")) {
                            int idx = strippedConfirmationNumber.indexOf('(');
                            strippedConfirmationNumber = strippedConfirmationNumber.substring(0, idx);
                        }
                        confirmationList.addItem(getString(R.string.receiveemt_confirmation), strippedConfirmationNumber);
                        // Adds the post-dated note row with the same 201 code that the fee row
                        // from onViewCreated uses.
                        confirmationList.addItem(0, 201, R.string.e_transfer_post_dated, -1, true, false);

                        animatedHeader.setMessage(getResources().getString(R.string.send_money_success_header_one_time));
                        // Notifies EventBus subscribers that a payment was made, when the reply
                        // carries the new balance.
                        if (eTransferDetails.getAccount().getBalance() != null) {
                            final PaymentMadeEvent.Payment payment = new PaymentMadeEvent.Payment();
                            // targetAccount holds the new balance of the source account in cents,
                            // not an account identifier.
                            payment.targetAccount = eTransferDetails.getAccount().getBalance().getAmountInCents();
                            // Pairs the new balance with the number of the account the money left.
                            payment.sourceAccount = fromAccount.getAccountNumber();
                            EventBus.getDefault().post(new PaymentMadeEvent(payment));
                        }

                        // The success animation and completion info icon appear only when a
                        // confirmation number came back.
                        animatedSuccess(getString(R.string.send_money_success_header_one_time), ContextCompat.getDrawable(getContext(), R.drawable.animation_etransfer));
                        informationIcon.show(R.string.info_move_money_etransfer_complete);
                    }
                    // Shown for every status-0 reply that carries a SendETransferResponse, whether
                    // or not its details were complete.
                    menu_item_upcoming_history.setVisible(true);
                }
            } else {
                switchToErrorScreenMode(getString(R.string.transaction_movemoney_title), sendETransferMessage);
            }
        }

        public EmailTransferCompletionHandler() {
            // Binds the base handler to the enclosing fragment instance.
            super(EmailTransferConfirmationFragment.this);
        }

        @Override
        public final void onComplete() {
            // Removes the fee-notice row added in onViewCreated, scrolls to the top and lifts the
            // block that button_topClicked put on the top button, so the user can act on the
            // result.
            super.onComplete();
            confirmationList.removeByKey(getString(R.string.etransfer_service_fee_msg));
            confirmationList.scrollToPosition(0);
            blockUI(false, getButton_top());
        }
    }

    @InstanceState
    private ETransferPayee payeeDetail;

    @InstanceState
    private RBCAccount fromAccount;

    @InstanceState
    private DollarAmount amount;

    @InstanceState
    private DollarAmount fee;

    @InstanceState
    private String message;

    @InstanceState
    private String notifyType;

    /**
     * Selects the send service: true uses SendETranserExistingNoUpdateAddService, false uses
     * SendETranserNoAddService.
     */
    @InstanceState
    private boolean mSavePayee;

    /**
     * Static method for settng up class variables and initial state of the confirmation view.
     *
     * @param confirmationList ConfirmationList<ListItem> object to be used for confirmation data
     * @param fromAccount      source account
     * @param amount           DollarAmount object
     * @param message          message to send
     * @param notifyType       send notification value
     * @param eTransferPayee   ETransferPayee object
     * @param fee              service fee amount
     * @return setup instance
     */
    public static EmailTransferConfirmationFragment getNewInstance(final ArrayList<ListItem> confirmationList, RBCAccount fromAccount, DollarAmount amount, String message
            , String notifyType, ETransferPayee eTransferPayee, DollarAmount fee, boolean savePayee) {
        EmailTransferConfirmationFragment instance = new EmailTransferConfirmationFragment();
        // The fields are filled before the base class attaches the confirmation rows and returns
        // the same instance.
        instance.initializeValues(fromAccount, amount, message, notifyType, eTransferPayee, fee, savePayee);
        return BaseConfirmationFragment.getNewInstance(instance, confirmationList);
    }

    /**
     * Initialize values for service and display
     *
     * @param amount         DollarAmount object
     * @param notifyType     send notification value
     * @param eTransferPayee ETransferPayee object
     * @param fee            service fee amount
     */
    private void initializeValues(RBCAccount fromAccount, DollarAmount amount, String message, String notifyType, ETransferPayee eTransferPayee, DollarAmount fee, boolean savePayee) {
        this.fromAccount = fromAccount;
        this.amount = amount;
        this.message = message;
        this.notifyType = notifyType;
        this.payeeDetail = eTransferPayee;
        this.fee = fee;
        this.mSavePayee = savePayee;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setTitle(R.string.transaction_movemoney_title);
        this.child_fragment_tag = TAG;

        animatedHeader.setInfoText(getString(R.string.send_money_confirmation_header_text));
        // Rows are added only on a fresh screen that has not yet succeeded, so rebuilding a
        // restored or successful view does not add them twice.
        if (!getIsRestored() && !(getState() == State.SUCCESS)) {
            if (fromAccount != null && fromAccount.getBalance() != null) {
                // Shows the current balance on the "from" row; handleSuccess later replaces this
                // row, using the same key, with the balance after the transfer.
                confirmationList.addValueByKey(getString(R.string.move_money_from), CurrencyFormat.formatCents(fromAccount.getBalance()), "1");
            }
            // A temporary fee-notice row with an empty value; onComplete removes it by the same
            // label once the send finishes.
            ListItem item = ListItem.create(201, getString(R.string.etransfer_service_fee_msg), "");
            confirmationList.addItem(item);
        }
        setButtonStates();

        // Restores the completion info icon when the view is rebuilt already in SUCCESS.
        if (getState() == State.SUCCESS) {
            informationIcon.show(R.string.info_move_money_etransfer_complete);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is inflated through the parent activity's inflater; the history item starts
        // hidden and is shown only in SUCCESS here, or later by handleSuccess. Its title gets the
        // access-button string appended.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);
        this.menu_item_upcoming_history = menu.findItem(R.id.action_upcoming_history);
        this.menu_item_upcoming_history.setVisible(false);
        this.menu_item_upcoming_history.setTitle(menu_item_upcoming_history.getTitle() + " " + this.getString(R.string.access_button));
        if (getState() == State.SUCCESS) {
            this.menu_item_upcoming_history.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the transfers history and is reported as handled.
        goToUpcomingHistory(PaymentHistoryEnum.TRANSFERS);
        return true;
    }

    @Override
    protected void updateButtonStates(State state) {
        // The base class applies its defaults first; each branch then overrides labels and
        // visibility for its state.
        super.updateButtonStates(state);
        if (state == State.CONFIRMATION) {
            // Button 1 (button_top)
            getButton_top().setButtonText(getString(R.string.send_money_edit_send_now));
            getButton_top().setVisibility(View.VISIBLE);
            // Button 2 (button_middle)
            getButton_middle().setButtonText(getString(R.string.send_money_edit));
            getButton_middle().applySecondaryStyle();
            getButton_middle().setVisibility(View.VISIBLE);
        } else if (state.equals(State.SUCCESS)) {
            getButton_middle().button.setBackgroundResource(R.drawable.button_secondary1);
            getButton_middle().button.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
            getButton_top().setVisibility(View.VISIBLE);
            getButton_top().setButtonText(getString(R.string.email_transfer_move_more_money));
            getButton_middle().setButtonText(getString(R.string.transfer_funds_home));
        } else if (state == State.FAIL) {
            getButton_middle().setButtonText(getString(R.string.send_money_edit));

            getButton_bottom().setVisibility(View.VISIBLE);
            getButton_bottom().setText(getString(R.string.send_money_go_home));

            // For status "320070" the edit button is hidden, leaving only the top and bottom
            // actions.
            if (statusCode.equals("320070")) {
                getButton_middle().setVisibility(View.GONE);
            }


        }
    }

    @Override
    protected void button_topClicked() {
        // When user press Send Now
        if (getState() == State.CONFIRMATION) {
            // The UI is blocked before the asynchronous send so that a second tap cannot send
            // again; the handler's onComplete releases it.
            blockUI(true, getButton_top());
            setShowFavorites(true);
            Analytics.trackEvent("Move Money", "Tap", "Send Money Via INTERAC");
            sendSendTransferRequest();
        } else if (getState() == State.SUCCESS) {
            // In SUCCESS the top button reads "move more money" and restarts the flow; in FAIL it
            // goes back.
            restartFlow();
        } else if (getState() == State.FAIL) {
            goBack();
        }
    }

    /**
     * Send transfer request.
     */
    private void sendSendTransferRequest() {
        getActivity();
        final EmailTransferCompletionHandler sendETransferCompHandler = new EmailTransferCompletionHandler();
        // Both services receive the same inputs and handler; the first is built with
        // getActivity(), the second with getParentActivity().
        if (mSavePayee) {
            SendETranserExistingNoUpdateAddService eOriginationService = new SendETranserExistingNoUpdateAddService(getActivity());
            eOriginationService.runAsync(fromAccount, amount, message, payeeDetail, notifyType, sendETransferCompHandler);
        } else {
            SendETranserNoAddService eOriginationService = new SendETranserNoAddService(getParentActivity());
            eOriginationService.runAsync(fromAccount, amount, message, payeeDetail, notifyType, sendETransferCompHandler);
        }


    }

    @Override
    protected void button_middleClicked() {
        // The middle button goes back to edit in CONFIRMATION and FAIL, and goes home in SUCCESS.
        if (getState() == State.CONFIRMATION) {
            goBack();
        } else if (getState() == State.SUCCESS) {
            getParentActivity().goHome();
        } else if (getState() == State.FAIL) {
            goBack();
        }
    }

    @Override
    protected void button_bottomClicked() {
        // The bottom button acts only in FAIL, the only state in which updateButtonStates makes it
        // visible.
        if (getState() == State.FAIL) {
            getParentActivity().goHome();
        }
    }

    /**
     * Called from onViewCreated; the bottom button stays hidden until updateButtonStates shows it
     * in FAIL.
     */
    protected void setButtonStates() {
        // hide the bottom button
        getButton_bottom().setVisibility(View.GONE);

    }

    /**
     * switch to error mode.
     *
     * @param title                screen title
     * @param sendETransferMessage service response holding the status code
     */
    private void switchToErrorScreenMode(final String title, final SendETransferMessage sendETransferMessage) {
        String message = "";

        // The message comes from EtransferStatusCodes, which parses the code as an int, so a
        // non-numeric status code throws NumberFormatException here.
        final int errorMsgId = EtransferStatusCodes.getErrorMessageId(sendETransferMessage.getStatusCode());
        message = getParentActivity().getResources().getString(errorMsgId);

        final String inlineErrorTitle = getParentActivity().getResources().getString(R.string.sent_money_failed);

        // Status "80047" gets its own inline title; every other code gets the generic failed
        // title. The screen title is set last.
        inlineError(sendETransferMessage.getStatusCode().equals("80047")
                ? getParentActivity().getResources().getString(R.string.send_etransfer_error_title_msg356)
                : inlineErrorTitle, message);
        setTitle(title);
    }
}
