/*
 * Shows an incoming transfer's amount and sender and lets the user pick a destination account and
 * enter a message. It then hands off to a confirmation screen to deposit or a decline screen to
 * refuse. The account list is fetched through PayeeListService unless it is already held. The
 * completion handler fills the account picker dialog, and the picker's dismiss listener records
 * the chosen account. isLoading and fieldTo are the shared state that doValidation reads to enable
 * the buttons, so it runs again after loading ends and after each selection.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.picker.AccountPickerListDialog;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.fragment_receive_emt_deposit)
public class ReceiveEmtDepositFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * Built anew in every onViewCreated and filled from accountsList, either immediately or when
     * the service answers.
     */
    private AccountPickerListDialog<RBCAccount> accountListDialog;

    @Bind(R.id.cancelButton)
    Button cancelButton;
    @Bind(R.id.declineButton)
    Button declineButton;
    @Bind(R.id.depositButton)
    Button depositButton;
    @Bind(R.id.amount_field)
    TextView amountView;
    @Bind(R.id.from_field)
    TextView fromView;
    @Bind(R.id.editTextCountMessage)
    protected CompoundEditInput messageEditTextCount;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    @Bind(R.id.selectToAccount)
    CompoundEditSpinner spinnerSelectToAccount;

    /**
     * True from the start of the account request until onComplete. While it is true, doValidation
     * keeps both action buttons disabled.
     */
    private boolean isLoading = false;
    /**
     * These stay empty until selectAccount sees a chosen account. They are reused in the deposit
     * summary item.
     */
    private String formattedAccountAmount = "";
    private String formattedAccountName = "";
    /**
     * Rebuilt on every deposit or decline click, so items from an earlier click never carry over.
     */
    ArrayList<ListItem> listItems;

    @InstanceState
    private ArrayList<RBCAccount> accountsList;
    @InstanceState
    private RBCAccount fieldTo;
    @InstanceState
    private String fieldFrom;
    @InstanceState
    private String fieldMessage;
    @InstanceState
    private DollarAmount fieldAmount;
    @InstanceState
    private String iemt;


    /**
     * Only the transfer identifier, amount and sender are supplied here. The account and message
     * are filled in later on this screen.
     */
    public static ReceiveEmtDepositFragment getNewInstance(String iemt,
                                                           DollarAmount fieldAmount,
                                                           String fieldFrom) {
        ReceiveEmtDepositFragment fragment = new ReceiveEmtDepositFragment();
        fragment.iemt = iemt;
        fragment.fieldAmount  = fieldAmount;
        fragment.fieldFrom = fieldFrom;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(getActivity());
                // The message is read before validation so that populatePair sees the current
                // text.
                fieldMessage = messageEditTextCount.getInputText();
                if (messageEditTextCount.validate()) {
                    listItems = new ArrayList<>();
                    // Combined text for the destination row: the "into" label, the account name
                    // and the balance, separated by commas. It is passed to ListItem.create
                    // alongside the separate label and value strings.
                    final String ITEM_HEADER = getString(R.string.receiveemt_into) + ", " + formattedAccountName + ", " + (getString(R.string.receiveemt_current_balance) + formattedAccountAmount);
                    listItems.add(ListItem.create(ITEM_HEADER).set(ListItem.LABEL, getString(R.string.receiveemt_into)).addString(formattedAccountName).addString(getString(R.string.receiveemt_current_balance) + " " + formattedAccountAmount));
                    populatePair();
                    // Order of items in the confirmation list: destination, then amount, then
                    // sender, then the optional message.
                    replaceFragment(ReceiveEmtConfirmationFragment.getNewInstance(listItems, iemt, fieldTo, fieldMessage, fieldAmount), true);
                }
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(getActivity());
                fieldMessage = messageEditTextCount.getInputText();
                if (messageEditTextCount.validate()) {
                    listItems = new ArrayList<>();
                    populatePair();
                    // Decline needs no destination account, so only the amount, sender and message
                    // items are passed along.
                    replaceFragment(ReceiveEmtDeclineFragment.getNewInstance(listItems, iemt,fieldFrom, fieldMessage), true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(getActivity());
                getParentActivity().goHome();
            }
        });
        setTitle(getString(R.string.receiveemt_title_deposit));
        hideToolbarNavIcon();
        // The drawer is locked and the nav icon hidden, so Cancel and the buttons are the ways off
        // this screen.
        getParentActivity().setNavDrawerLocked(true);

        declineButton.setBackgroundResource(R.drawable.button_secondary1);
        declineButton.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));

        // Amount and sender are only written when they were supplied, so a null leaves the
        // layout's default text.
        if(fieldAmount != null){
            amountView.setText(CurrencyFormat.formatCurrencyAmount(fieldAmount));
        }
        if(fieldFrom != null){
            fromView.setText(fieldFrom);
        }

        accountListDialog = AccountPickerListDialog.getNewInstance();
        accountListDialog.setDialogTitle(R.string.send_money_from_which_account);
        accountListDialog.hideAddClientButton();
        accountListDialog.setOnDismissListener(new AccountListDismissListener());

        // A non-null list means the accounts are already held, so no request is sent and the
        // earlier selection is restored in the dialog.
        if (accountsList == null) {
            //-----get from service-----
            getParentActivity().showLoadingSpinner();
            isLoading = true;
            // The handler is an inner instance, so its callbacks write accountsList and isLoading
            // on this fragment.
            new PayeeListService(getContext()).runAsync(this.new PayeeListServiceCompletionHandler());
        } else {
            accountListDialog.setAccounts(accountsList);
            accountListDialog.setSelectedAccount(fieldTo);
        }

        spinnerSelectToAccount.setContentDescription(getResources().getString(R.string.receiveemt_to) + " . " + getResources().getString(R.string.receiveemt_into_open_dialog_instruction));

        spinnerSelectToAccount.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only once at least one account has loaded; before that, a tap
                // does nothing.
                if (accountsList != null && accountsList.size() > 0 && accountListDialog != null) {
                    FragmentManager manager = getFragmentManager();
                    accountListDialog.setDialogTitle(R.string.account_picker_title);
                    accountListDialog.hideAddClientButton();
                    accountListDialog.show(manager, "AccountListDialog");
                }
            }
        });
        // Called here so the buttons start in the right state. With a request in flight, both are
        // disabled.
        selectAccount();
    }

    /**
     * Appends the amount and sender items, then the message item only when the message is
     * non-empty. A blank message therefore adds no third row.
     */
    private void populatePair() {
        String ITEM_HEADER = getString(R.string.receiveemt_amount) + ", " + CurrencyFormat.formatDollars(getContext(), fieldAmount);
        listItems.add(ListItem.create(ITEM_HEADER).set(ListItem.LABEL, getString(R.string.receiveemt_amount)).addString(CurrencyFormat.formatCents(fieldAmount)));
        ITEM_HEADER = getString(R.string.receiveemt_from) + ", " + fieldFrom;
        listItems.add(ListItem.create(ITEM_HEADER).set(ListItem.LABEL, getString(R.string.receiveemt_from)).addString(fieldFrom));
        if (!fieldMessage.equals("")){
            ITEM_HEADER = getString(R.string.receiveemt_message) + ", " + fieldMessage;
            listItems.add(ListItem.create(2, ITEM_HEADER).set(ListItem.LABEL, getString(R.string.receiveemt_message)).addString(fieldMessage));
        }
    }

    /**
     * Example: once loading has ended and no account is chosen, decline is enabled and deposit is
     * disabled. Choosing an account enables deposit too.
     */
    private void doValidation() {
        if (isLoading) {
            depositButton.setEnabled(false);
            declineButton.setEnabled(false);
        } else {
            declineButton.setEnabled(true);
            if (fieldTo == null) {
                depositButton.setEnabled(false);
            } else {
                depositButton.setEnabled(true);
            }
        }
    }

    /**
     * Each formatted string is updated only when its source value is non-null, so a missing name
     * or balance keeps the previous text.
     */
    private void selectAccount() {
        if (fieldTo != null) {
            if (fieldTo.getBalance() != null) {
                formattedAccountAmount = CurrencyFormat.formatCents(fieldTo.getBalance());
            }
            if (fieldTo.getName() != null) {
                formattedAccountName = AccountNameHelper.getAccountLabel(fieldTo);
            }
            spinnerSelectToAccount.setNameAndDescription(formattedAccountName, formattedAccountAmount);
        }
        doValidation();
    }

    /**
     * Retry from the error overlay sends the same account request again and shows the spinner.
     */
    @Override
    public void onErrorOverlayClicked(int id) {
        getParentActivity().showLoadingSpinner();
        new PayeeListService(getContext()).runAsync(this.new PayeeListServiceCompletionHandler());
    }

    public class PayeeListServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        public PayeeListServiceCompletionHandler() {
            super(ReceiveEmtDepositFragment.this);
        }

        @Override
        public final void showMobilizerError(BaseMessage message) {
            PayeeListMessage payeeListMessage = (PayeeListMessage) message;
            // UNKNOWN_ERROR shows a retryable overlay. PARTIAL_DATA_RETURNED is treated as usable
            // data. Every other code goes to the base handler.
            if(payeeListMessage.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                ReceiveEmtDepositFragment.this.showErrorOverlay(payeeListMessage.getStatusCode(),
                        getString(StatusCodes.getErrorMessageIdFromString(payeeListMessage.getStatusCode())), R.string.try_again, frameLayout, ReceiveEmtDepositFragment.this).show();
                onComplete();
            }
            else if (payeeListMessage.getStatusCode().equals(MobilizerStatusCodes.PARTIAL_DATA_RETURNED.toString()))
            {
                // Partial results still fill the picker, so the user can choose from whatever
                // accounts came back.
                accountsList = new ArrayList<>(payeeListMessage.getAccountListCanadianDDA());
                accountListDialog.setAccounts(accountsList);
                onComplete();
            }
            else {
                super.showMobilizerError(payeeListMessage);
            }
        }

        @Override
        public final void handleSuccess(BaseMessage message) {
            PayeeListMessage payeeListMessage = (PayeeListMessage) message;
            // A copy of the returned list is stored, so the fragment owns its own list.
            accountsList = new ArrayList<>(payeeListMessage.getAccountListCanadianDDA());
            // Show the ineligibility error screen if no accounts came back
            if(accountsList.size() == 0){
                // An empty list replaces this screen with an error screen instead of offering an
                // empty picker.
                replaceFragment(ReceiveEmtErrorFragment.getNewInstance
                        (getString(R.string.Receiveemt_SameAccounts_413_Header),
                        getString(R.string.receiveemt_inelibility)));
            }

            accountListDialog.setAccounts(accountsList);
        }

        @Override
        public final void showServiceError(ServiceError serviceError) {
            // The overlay is shown only while the fragment's UI is active, and onComplete runs
            // only in that case too.
            if (ReceiveEmtDepositFragment.this.isUiActive()) {
                ReceiveEmtDepositFragment.this.showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode) serviceError.statusCode)),
                        R.string.try_again, frameLayout, ReceiveEmtDepositFragment.this).show();
                onComplete();
            }
        }

        /**
         * Shared end point of the failure paths above. It hides the spinner, clears isLoading and
         * re-enables the buttons through doValidation.
         */
        @Override
        public final void onComplete() {
            super.onComplete();
            getParentActivity().hideLoadingSpinner();
            isLoading = false;
            doValidation();
        }
    }

    /**
     * Selection is read when the dialog closes rather than on each row tap, then selectAccount
     * refreshes the row and the buttons.
     */
    private class AccountListDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            fieldTo = accountListDialog.getSelectedAccount();
            selectAccount();
        }
    }
}
