/*
 * Shows the details of one upcoming payment or transfer, lets the user change only its amount, and
 * sends either an edit or a delete request. onViewCreated reads the payment from the arguments,
 * builds a footer holding the amount field and the save button, picks a payments or transfers list
 * processor and fills the detail rows. A text watcher keeps isModified in step with the amount
 * field, and both save and delete show an info dialog instead of calling a service when the
 * payment is due today. Both requests report to CompletionHandler, which uses isModified and
 * isDelete to pick the toast, posts an event on the bus and then either restarts the flow or goes
 * back.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.valvario.mobile.bud.EventBusEvents.UpcomingPaymentEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditAmount;
import com.valvario.mobile.bud.common.DateUtils;
import com.valvario.mobile.bud.common.RBCTextWatcher;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.ConfirmationListControl;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessor;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessorPayments;
import com.valvario.mobile.bud.movemoney.upcoming_history.upcoming_list_processor.UpcomingListProcessorTransfers;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.postdated.UpcomingAccount;
import com.valvario.mobile.webservices.models.postdated.UpcomingDate;
import com.valvario.mobile.webservices.models.postdated.UpcomingPayment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionDeleteService;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionEditMessage;
import com.valvario.mobile.webservices.service.PostDatedTransaction.PostDatedTransactionEditService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Displays upcoming payment details and gives the user the ability to change contents.
 * Once changes are saved the relative services are called to push the changes to the Backend
 */

@FragmentContentView(viewId =R.layout.upcoming_edit_fragment)
public class UpcomingEditFragment extends BaseFragment{
    /**
     * Set only by the two-argument getNewInstance; when true, a successful request goes back
     * instead of restarting the flow.
     */
    @InstanceState
    private boolean dashboardOnComplete = false;
    /**
     * Filled by the generated view binder; the footer and the detail rows are added to it in
     * onViewCreated.
     */
    @Bind(R.id.upcomingEditList) protected ConfirmationListControl upcomingEditList;
    /**
     * Amount text with commas and whitespace removed, kept as instance state so onViewCreated can
     * show the user's edit again instead of the stored amount.
     */
    @InstanceState private String newText;
    /**
     * saveButton, compoundEditAmount and informationIcon are looked up in the footer in
     * onViewCreated and are null before it runs.
     */
    protected SpinnerButton saveButton;
    protected CompoundEditAmount compoundEditAmount;
    InformationIcon informationIcon;
    /**
     * Read from the arguments Bundle in onViewCreated, so each instance keeps its own payment,
     * also after process death.
     */
    private UpcomingPayment paymentDetails;
    /**
     * True while the entered amount differs from the stored one; it gates the save click, is what
     * isDirty reports and selects the edit toast.
     */
    private boolean isModified = false;
    /**
     * Set only on the confirmed delete path and never reset; handleSuccess uses it for the delete
     * toast and the event's recurring flag.
     */
    private boolean isDelete = false;

    /**
     * Chosen in onViewCreated from istransfer(); it must exist before createDetailList runs,
     * because the To row asks it for the payee label.
     */
    UpcomingListProcessor upcomingListProcessor;


    /**
     * Stores the payment in the arguments before any view exists; onViewCreated dereferences it, so
     * it must not be null when the fragment is shown.
     */
    public static UpcomingEditFragment getNewInstance(final UpcomingPayment paymentDetails) {
        UpcomingEditFragment paymentFrag = new UpcomingEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("paymentdetails", paymentDetails);
        paymentFrag.setArguments(bundle);
        return paymentFrag;
    }

    /**
     * dashboardOnComplete is an instance-state field and paymentDetails is in the arguments, so
     * both survive recreation.
     */
    public static UpcomingEditFragment getNewInstance(final UpcomingPayment paymentDetails, boolean dashboardOnComplete) {
        final UpcomingEditFragment fragment = getNewInstance(paymentDetails);
        fragment.dashboardOnComplete = dashboardOnComplete;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read first because the title, help text, list processor and rows all depend on it.
        paymentDetails = (UpcomingPayment) getArguments().getSerializable("paymentdetails");

        // Inflated against the list without attaching it, so setFooter decides where it goes; the
        // save button, amount field and info icon are then found inside it.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.upcoming_edit_footer,
                upcomingEditList, false);
        upcomingEditList.setFooter(footer);
        saveButton = (SpinnerButton) footer.findViewById(R.id.saveButton);
        compoundEditAmount = (CompoundEditAmount) footer.findViewById(R.id.compoundEditAmount);
        compoundEditAmount.setDecimalPlaces(5);

        informationIcon = (InformationIcon) footer.findViewById(R.id.informationIcon);
        informationIcon.fragment = this;

        // Payments and transfers differ here only in the help text, the title and the list
        // processor.
        if(!paymentDetails.istransfer()) {
            informationIcon.show(R.string.info_pay_bills_upcoming_details);
            setTitle(getString(R.string.upcoming_transaction_edit_paybills));
            upcomingListProcessor = new UpcomingListProcessorPayments();
        }else{
            informationIcon.show(R.string.info_move_money_upcoming_landing_details);
            setTitle(getString(R.string.upcoming_transaction_edit_movemoney));
            upcomingListProcessor = new UpcomingListProcessorTransfers();
        }

        //generate list
        setRowItems(createDetailList(paymentDetails));

        // Starts disabled; only the text watcher enables it, once the amount differs from the
        // stored one and is not empty.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no change does nothing. The checks run in order, range first, so an
                // out-of-range amount shows the field error even when the payment is due today.
                if(isModified){
                    if (!validateAmount()) {
                        compoundEditAmount.setErrorText(getString(R.string.move_money_amount_error_post_dated));
                    }else if(isUpcomingDueToday(paymentDetails.getNextRunDate())){
                        deleteTodaysUpcomingDialog();
                    }else{

                        // The UI stays blocked with the spinner shown until
                        // CompletionHandler.onComplete unblocks it.
                        blockUI(true, saveButton);
                        saveButton.setLoading(true);

                        // The new amount is built from the long returned by getAmount, turned into
                        // a string, and its dollar value is sent along with the original payment.
                        DollarAmount newAmount = new DollarAmount(String.valueOf(compoundEditAmount.getAmount()));
                        Context context = getContext();

                        PostDatedTransactionEditService puds = new PostDatedTransactionEditService(context);
                        puds.runAsync(paymentDetails, newAmount.getAmountInDollars(), new CompletionHandler());
                    }
                }
            }
        });

        compoundEditAmount.addTextWatcher(new RBCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any keystroke hides an earlier range error.
                compoundEditAmount.setErrorVisible(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Strips commas and whitespace, so an input of "1, 250" becomes "1250"; isModified
                // is then true when this text differs from the stored amount as formatted by
                // CurrencyFormat.
                newText = compoundEditAmount.getInputText().replaceAll(",", "").replaceAll("\\s", "");
                isModified = (newText != null && !newText.equals(CurrencyFormat.formatCurrencyAmount(new DollarAmount(paymentDetails.getAmount(), false))));

                // An empty field keeps save disabled even though it counts as modified.
                if(isModified && !newText.isEmpty()){
                    enableSaveButton();
                } else {
                    saveButton.setEnabled(false);
                }
            }
        });

        compoundEditAmount.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed; only Done clears focus and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    compoundEditAmount.clearFocus();
                    hideSoftKeyboard(getActivity());
                }
                return  true;
            }
        });

        // newText is null on first creation; after recreation it holds the last edit, which is
        // shown instead of the stored amount.
        if(newText == null){
            compoundEditAmount.setText(paymentDetails.getAmount());
        }
        else{
            compoundEditAmount.setText(newText);
        }




    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, Android does not call onCreateOptionsMenu, so the delete item would not
        // appear.
        setHasOptionsMenu(true);
    }

    /**
     * Appends the rows in list order after any rows already in the list.
     */
    public void setRowItems( ArrayList<ListItem> rowItems){
        for (ListItem rowItem : rowItems) {
            upcomingEditList.addItem(rowItem);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Inflates through the parent activity's menu inflater rather than the one passed in.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_edit_upcoming, menu);
    }

    //Handles Delete Upcoming Transaction
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for every item, including ones that match no case.
        switch (item.getItemId()) {
            case R.id.action_delete_upcoming:
            {
                String title;
                String msg;

                if(paymentDetails.istransfer()) {
                    title = getString(R.string.dialog_transfer_delete_title);
                    msg   = getString(R.string.dialog_transfer_delete_body);
                }
                else{
                    title = getString(R.string.dialog_payment_delete_title);
                    msg   = getString(R.string.dialog_payment_delete_body);
                }

                // The action runs only when the user confirms; the null argument leaves the cancel
                // choice with no action.
                DialogFactory.createHtmlDialog(getActivity(),
                                                title,
                                                msg,

                        new IButtonAction() {
                            @Override
                            public void performAction() {

                                // A payment due today is not deleted; the info dialog is shown
                                // instead.
                                if(isUpcomingDueToday(paymentDetails.getNextRunDate())){
                                    deleteTodaysUpcomingDialog();
                                }else{
                                    // Clearing isModified makes handleSuccess choose a delete
                                    // toast and makes isDirty report false; isDelete also marks
                                    // the posted event as not recurring.
                                    isModified=false;
                                    isDelete = true;
                                    FragmentActivity activity = getActivity();
                                    PostDatedTransactionDeleteService puds = new PostDatedTransactionDeleteService(activity);
                                    puds.runAsync(paymentDetails, new CompletionHandler());
                                }
                            }
                        },
                        null,
                        getString(R.string.dialog_confirm),
                        getString(R.string.dialog_cancel),
                        "").show();
            }
        }
        return true;
    }

    /**
     * Shown by both save and delete for a payment due today; its OK action does nothing, so no
     * request is made.
     */
    private void deleteTodaysUpcomingDialog(){

        String msg = getResources().getString(R.string.upcoming_delete_dialog);
        DialogFactory.createSingleButtonDialog(getActivity(),
                                                    null,
                                                    msg,
                                                    new IButtonAction() {
                                                        @Override
                                                        public void performAction() {

                                                        }
                                                    }, getActivity().getResources().getString(R.string.ok)).show();
    }

    private boolean isUpcomingDueToday( UpcomingDate upcomingDate){
        // Only the year, month and day fields of the next run date are compared with today.
        return DateUtils.isToday(upcomingDate.year, upcomingDate.month, upcomingDate.day);
    }

    /**
     * True only when the field has text and getAmount is from 100 to 9999999 inclusive; for
     * example 99 fails while 100 and 9999999 pass, and an empty field fails.
     */
    private boolean validateAmount(){
        boolean isOkay = false;
        if(!compoundEditAmount.getInputText().toString().isEmpty()){
            long amount = compoundEditAmount.getAmount();
            if (amount >= 100L && amount <= 9999999L) {
                isOkay = true;
            }

        }
        return isOkay;
    }

    @Override
    public boolean isDirty(boolean ignoreView){
        // Reports only amount edits; a started delete does not count.
        return isModified;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on every pause, so it does not stay open over the next screen.
        hideSoftKeyboard(getActivity());
    }

    @Override
    public int getSafeNavigateDialogTitle(){
        return R.string.upcoming_payments_leaveing_dialog_title;
    }

    @Override
   public int getSafeNavigateDialogContent(){
        return R.string.upcoming_payments_leaveing_dialog_body;
    }

    private void enableSaveButton(){
        saveButton.setEnabled(true);
    }

    /**
     * Builds five rows in fixed order: from, to, next date, frequency and remaining count. Each
     * ListItem gets a label, a value and a third string joining them with ". ", for example "To.
     * Payee (1234)".
     */
    private ArrayList<ListItem> createDetailList(UpcomingPayment upcomingTransaction){

        ArrayList<ListItem> items = new ArrayList<ListItem>();

        String fromLabel = "";
        String fromValue = "";
        String toLabel = "";
        String toValue = "";

        UpcomingAccount fromAccount = upcomingTransaction.getFromAccount();
        fromLabel = getResources().getString(R.string.transaction_label_from);
        fromValue = AccountNameHelper.getUpcomingAccountLabel(fromAccount, getActivity());

        String fromTalk = fromLabel + ". "+fromValue;
        items.add(ListItem.create(fromLabel, fromValue, fromTalk));

        toLabel = getResources().getString(R.string.transaction_label_to);
        // The payee label from the processor is followed by the last four digits of the payee's
        // account id in parentheses.
        toValue = upcomingListProcessor.getPayeeLabel(upcomingTransaction,getActivity()) + " (" + AccountNameHelper.getLastFourDigits(upcomingTransaction.getPayee().getAccountId()) + ")" ;

        String toTalk = toLabel + ". "+toValue;
        items.add(ListItem.create(toLabel, toValue, toTalk));

        String nextDateLabel = getResources().getString(R.string.transaction_label_next_date);
        String nextDateValue = com.valvario.mobile.bud.account.DateUtils.formatDate(getResources(), upcomingTransaction.getNextRunDate().convertedDate());
        String nextDateTalk = nextDateLabel + ". " + nextDateValue;
        items.add(ListItem.create(nextDateLabel, nextDateValue, nextDateTalk));

        String frequencyLabel = getResources().getString(R.string.transaction_label_frequency);
        // getPosition maps the payment's frequency to a FrequencyListEnum entry, whose text is
        // read from the resources.
        String frequencyValue = FrequencyListEnum.getPosition(upcomingTransaction.getFrequency()).toString(getResources());
        String frequencyTalk = frequencyLabel + ". " + frequencyValue;
        items.add(ListItem.create(frequencyLabel, frequencyValue, frequencyTalk));

        String remainingLabel = "";

        // The label follows the static TransactionsFragment.VIEW_TYPE, not this payment's
        // istransfer flag.
        if(TransactionsFragment.VIEW_TYPE == PaymentHistoryEnum.PAYMENTS){
            remainingLabel = getResources().getString(R.string.transaction_label_remaining_payments);
        }
        else{
            remainingLabel = getResources().getString(R.string.transaction_label_remaining_transfers);
        }

        String remainingValue = String.valueOf(upcomingTransaction.getTimes());
        String remainingTalk = remainingLabel + ". " + remainingValue;
        items.add(ListItem.create(remainingLabel, remainingValue, remainingTalk));


        return items;
    }

    /**
     * Shared by the edit and delete requests; as an inner class it reads the fragment's flags and
     * views directly.
     */
    public class CompletionHandler extends ServiceCompletionHandlerImpl {

        public CompletionHandler() {
            super(UpcomingEditFragment.this);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            // Unblocks the UI and save button once the base completion handling has run.
            blockUI(false, saveButton);
        }

        @Override
        public final void showMobilizerError(BaseMessage inMessage) {
            // UNKNOWN_ERROR falls back to the base error handling; any other status code is mapped
            // to a message resource and shown on an UpcomingErrorScreen that replaces this
            // fragment.
            PostDatedTransactionEditMessage edMessage = (PostDatedTransactionEditMessage)inMessage;
            if(edMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())){
                super.showMobilizerError(edMessage);
            }else{
                String message = getString(StatusCodes.getErrorMessageIdFromString(edMessage.getStatusCode()));
                UpcomingErrorScreen upcomingErrorScreen = UpcomingErrorScreen.getNewInstance(message);
                replaceFragment(upcomingErrorScreen);
            }
        }

        @Override
        public final void handleSuccess(BaseMessage inMessage) {
            PostDatedTransactionEditMessage edMessage = (PostDatedTransactionEditMessage)inMessage;

            // Chooses the edit toast, the payment delete toast or the transfer delete toast; it
            // stays empty when neither flag is set.
            String toastMessage = "";
            if(isModified){
                saveButton.setLoading(false);
                toastMessage = getString(R.string.dialog_upcoming_edit_successful);
            }else{
                if (isDelete){
                    if(!paymentDetails.istransfer()){
                        toastMessage = getString(R.string.dialog_upcoming_delete_successful);
                    }else{
                        toastMessage = getString(R.string.dialog_upcoming_delete_successful_movemoney);
                    }
                }
            }

            // Only status code "0" leads to the event, the navigation and the toast; a null
            // message or any other code does nothing here.
            if(edMessage != null && edMessage.getStatusCode() != null && edMessage.getStatusCode().equals("0")) {

                UpcomingPaymentEvent.Payment payment = new UpcomingPaymentEvent.Payment();
                // The event amount is the field's current amount in dollars, even for a delete;
                // payeeName carries the transaction id, and isRecurring is false after a delete.
                payment.amount = (new DollarAmount(String.valueOf(compoundEditAmount.getAmount()))).getAmountInDollars();
                payment.payeeName = paymentDetails.getTransactionId();
                payment.isRecurring = !isDelete;

                EventBus.getDefault().post(new UpcomingPaymentEvent(payment));

                // Without dashboardOnComplete the flow restarts; otherwise isModified is cleared
                // before goBack, so isDirty no longer reports unsaved changes.
                if (!dashboardOnComplete) {
                    restartFlow();
                } else {
                    blockUI(false, saveButton);
                    isModified = false;
                    goBack();
                }

                Toast.makeText(getActivity(),toastMessage,Toast.LENGTH_LONG).show();

            }


         }


    }


}
