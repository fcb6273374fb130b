/*
 * Runs the screen that cancels a pending e-Transfer and returns the money to an account the user
 * picks. When the view is created, PayeeListService loads the Canadian DDA accounts. Its handler
 * fills the picker and preselects the account whose branch plus account number matches the
 * transfer. Choosing an account in the picker also sets selectedFromAccount, and the cancel button
 * stays disabled until one of these paths sets it. button1Clicked sends CancelETransferService.
 * Its handler either turns the response into detail rows for a success confirmation or opens a
 * failure confirmation with the resolved error text. If the account load fails, the retry on the
 * error overlay reruns that load.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.picker.AccountPickerListDialog;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseConfirmationFragment;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.etransfer.ETransferDetails;
import com.valvario.mobile.webservices.service.CancelETransfer.CancelETransferMessage;
import com.valvario.mobile.webservices.service.CancelETransfer.CancelETransferResponse;
import com.valvario.mobile.webservices.service.CancelETransfer.CancelETransferService;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@FragmentContentView(viewId = R.layout.history_etransfer_cancel_fragment)
public class CancelETransferTransactionFragment extends BaseFragment implements ErrorOverlayInterface {
    /**
     * Read from the arguments Bundle in onViewCreated, so each instance keeps its own transfer,
     * also after process death.
     */
    private ETransferDetails eTransferDetails;
    @Bind(R.id.txtLabel)
    TextView txtLabel;
    @Bind(R.id.txtValue)
    TextView txtValue;
    @Bind(R.id.selectSaveBackAccount)
    CompoundEditSpinner selectSaveBackAccount;
    @Bind(R.id.button_middle)
    SpinnerButton button1;
    @Bind(R.id.button_bottom)
    Button button2;
    @Bind(R.id.editTextCountMessage)
    protected CompoundEditInput messageEditTextCount;
    @Bind(R.id.rlAmount)
    RelativeLayout rlAmount;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Balance text shown on the row; when the chosen account has no balance, the earlier value
     * stays.
     */
    private String formattedAccountAmount = "";
    /**
     * Name text for the row; kept unchanged when the selected account has no name.
     */
    private String formattedAccountName = "'";

    private boolean isModified = false;
    /**
     * Stays false until an account load succeeds; it lives on the instance, so it survives when
     * only the view is rebuilt.
     */
    private boolean accountsLoaded = false;

    /**
     * Account the cancelled money is sent back to; while it is null, button1Clicked does nothing.
     */
    protected RBCAccount selectedFromAccount;

    protected AccountPickerListDialog<RBCAccount> fromAccountDialogFragment;
    protected ArrayList<RBCAccount> fromAccountsList;

    public CancelETransferTransactionFragment() {
        super();
    }

    /**
     * The key used here must match the one onViewCreated reads back.
     */
    public static CancelETransferTransactionFragment getNewInstance(ETransferDetails eTransferDetails) {
        CancelETransferTransactionFragment retval = new CancelETransferTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("etransferdetails", eTransferDetails);
        retval.setArguments(bundle);
        return retval;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an instance built by getNewInstance; with no arguments Bundle, getArguments()
        // returns null and this line throws.
        eTransferDetails = (ETransferDetails) getArguments().getSerializable("etransferdetails");

        setTitle(getString(R.string.history_cancel_transfer_title));

        messageEditTextCount.setErrorMessage(getString(R.string.move_money_message_to_recipient));
        button1.setButtonText(getString(R.string.move_money_cancel_now));
        button2.setText(getString(R.string.move_money_dont_cancel));

        // Configure the "from account" picker dialog
        fromAccountDialogFragment = AccountPickerListDialog.getNewInstance();
        fromAccountDialogFragment.hideAddClientButton();
        fromAccountDialogFragment.setOnClickListener(new AccountListDismissListener("FROM"));
        // The spinner stays up until the payee handler's onComplete hides it.
        getParentActivity().showLoadingSpinner();

        BaseActivity service = getParentActivity();
        // Runs asynchronously; the accounts arrive later in
        // PayeeListServiceCompletionHandler.handleSuccess.
        new PayeeListService(service).runAsync(new PayeeListServiceCompletionHandler());

        // On the first creation this is false, because the load has only just started. It is true
        // when the view is rebuilt on an instance that already loaded, so the picker gets the old
        // list before the reload returns.
        if (accountsLoaded) {
            setFromAccounts(fromAccountsList);
        }

        txtValue.setText(CurrencyFormat.formatCents(new DollarAmount(String.valueOf(eTransferDetails.getAmount().getAmount()), false)));

        // Enabled again by the payee handler when a matching account is found, or by the picker
        // listener.
        button1.setEnabled(false);

        // Label text and the spoken dollar amount are joined with no separator for screen readers.
        rlAmount.setContentDescription(txtLabel.getText() + CurrencyFormat.formatDollars(getActivity(), new DollarAmount(String.valueOf(eTransferDetails.getAmount().getAmount()), false)));
        informationIcon.show(R.string.info_receive_iemt_deposit_cancel);

        // Same logic as fromAccountsFieldClicked: it shows the picker when the list is non-empty,
        // and otherwise shows a single-button message.
        selectSaveBackAccount.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromAccountsList != null && fromAccountsList.size() > 0 && fromAccountDialogFragment != null) {
                    FragmentManager ft = getFragmentManager();
                    fromAccountDialogFragment.show(ft, getResources().getString(R.string.send_money_from_which_account));
                } else {
                    DialogFactory.createSingleButtonDialog(getActivity(),
                            null,
                            getResources().getString(R.string.send_money_error_no_from_accounts),
                            null,
                            getResources().getString(R.string.ok)).show();
                }
            }
        });
    }

    @OnClick(R.id.button_middle)
    void button1Clicked() {
        // When no account is set or the message fails validation, the click is ignored with no
        // feedback here.
        if (selectedFromAccount != null && messageEditTextCount.validate()) {
            // The button stays blocked until the cancel handler's onComplete unblocks it.
            blockUI(true, button1);
            FragmentActivity activity = getActivity();
            // Sends the reference number, the secondary type joined with the short number, the
            // branch joined with the account number, the account type code, and the message text.
            new CancelETransferService(activity)
                    .runAsync(eTransferDetails.getReferenceNumber(),
                            selectedFromAccount.getSecondaryType() + selectedFromAccount.getShortNumber(),
                            selectedFromAccount.getBranchId() + selectedFromAccount.getAccountNumber(),
                            selectedFromAccount.getTypeName().getCode(),
                            messageEditTextCount.getInputText().toString(),
                            new cancelETransferCompletionHandler());
        }
    }

    @OnClick(R.id.button_bottom)
    void button2Clicked() {
        goBack();
    }


    /**
     * Needs fromAccountDialogFragment, which onViewCreated creates before it starts any load.
     */
    protected void setFromAccounts(ArrayList<RBCAccount> accounts) {
        fromAccountDialogFragment.setAccounts(accounts);
        fromAccountsList = accounts;

        // Reapplies the current choice so the picker still highlights it after the list is
        // replaced.
        if (selectedFromAccount != null) {
            fromAccountDialogFragment.setSelectedAccount(selectedFromAccount);
        }
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_tx_body;
    }

    /**
     * Does nothing when no account is selected; otherwise it fills the row's name, balance and
     * screen-reader text.
     */
    protected void populatefromSelectedAccountOnScreen() {
        StringBuilder accSummary = new StringBuilder();

        if (selectedFromAccount != null) {
            if (selectedFromAccount.getBalance() != null) {
                // Balance is formatted from cents; with a null balance the earlier
                // formattedAccountAmount text is kept.
                formattedAccountAmount = CurrencyFormat.formatCentsValue(Long.valueOf(selectedFromAccount.getBalance().getAmountInCents()).longValue(), false);
            }

            if (selectedFromAccount.getName() != null) {
                formattedAccountName = AccountNameHelper.getAccountLabel(selectedFromAccount);
            }

            // The spoken text joins the label, name, balance and double-tap hint with ". ".
            accSummary.append(getResources().getString(R.string.history_cancel_save_back_to) +
                    ". " +
                    formattedAccountName +
                    ". " +
                    (selectedFromAccount.getBalance() != null ? CurrencyFormat.formatDollars(getActivity(), new DollarAmount(selectedFromAccount.getBalance().getAmountInCents(), true)) : formattedAccountAmount) +
                    ". " +
                    getResources().getString(R.string.access_double_tap_select));

            selectSaveBackAccount.setContentDescription(accSummary);
            selectSaveBackAccount.setNameAndDescription(formattedAccountName, formattedAccountAmount);

            isModified = true;
        }
    }

    /**
     * When the Source Accounts field is clicked, display the account picker
     */
    @OnClick(R.id.selectSaveBackAccount)
    void fromAccountsFieldClicked() {
        if (fromAccountsList != null && fromAccountsList.size() > 0 && fromAccountDialogFragment != null) {
            FragmentManager ft = getFragmentManager();
            fromAccountDialogFragment.show(ft, getResources().getString(R.string.send_money_from_which_account));
        } else {
            DialogFactory.createSingleButtonDialog(getActivity(),
                    null,
                    getResources().getString(R.string.send_money_error_no_from_accounts),
                    null,
                    getResources().getString(R.string.ok)).show();
        }
    }

    /**
     * Builds confirmation rows in order: amount, deposited-back account, confirmation number, then
     * memo when present. It then replaces this screen with the success confirmation.
     */
    private void afterSuccess(CancelETransferResponse response) {
        ArrayList<ListItem> detailsList = new ArrayList<>();

        // add the amount
        String amount = response.geteTransferDetails().getAmount().getAmount();
        DollarAmount dollarAmount = new DollarAmount(amount, false);
        detailsList.add(ListItem.create(
                getString(R.string.transaction_label_amount),
                amount,
                getString(R.string.transaction_label_amount) + ". " + CurrencyFormat.formatDollars(getActivity(), dollarAmount))
        );

        String formattedAccountNumber = AccountNameHelper.formatAccountNumber(response.geteTransferDetails().getAccount().accountNumber, getContext());
        // The name comes from selectedFromAccount, which the submit check guaranteed was set,
        // while the number comes from the response.
        String accountName = selectedFromAccount.getName();
        List<String> accountDetails = new ArrayList<>();
        String accDescription = getString(R.string.history_cancel_deposited_back_to) + ". " + accountName;
        accountDetails.add(accountName);
        // With no formatted number, the row has only the name and the spoken text omits the
        // number.
        if (formattedAccountNumber != null) {
            accountDetails.add(formattedAccountNumber);
            accDescription = accDescription + ". " + formattedAccountNumber;
        }
        ArrayList<String> styles = new ArrayList<>(Arrays.asList("0", "1"));
        detailsList.add(ListItem.create(getString(R.string.history_cancel_deposited_back_to), accountDetails, styles, accDescription));

        // add the confirmation number
        String confNumArs = response.getConfirmationNumber();
        // Only the first space-separated token is shown; for example, "A1B2 X" shows "A1B2". An
        // all-space value splits to an empty array, and then the confirmation row is skipped.
        String[] confArs = confNumArs.split(" ");
        if (confArs.length > 0) {
            String confNum = confArs[0];
            detailsList.add(ListItem.create(getString(R.string.transaction_label_confirmation), confNum, getString(R.string.transaction_label_confirmation) + ". " + confNum));
        }

        String memo = response.geteTransferDetails().getMemo();
        // The message row is added only when the memo is non-null and non-empty.
        if (memo != null && !memo.isEmpty()) {
            detailsList.add(ListItem.create(
                    getString(R.string.message),
                    response.geteTransferDetails().getMemo(),
                    getString(R.string.message) + ". " + response.geteTransferDetails().getMemo())
            );
        }

        replaceFragment(CancelETransferConfirmation.getNewInstance(detailsList));
    }

    @Override
    public void onErrorOverlayClicked(int requestCode) {
        // Retry from the error overlay reloads the accounts with the spinner shown, as
        // onViewCreated did.
        getParentActivity().showLoadingSpinner();
        new PayeeListService(getContext()).runAsync(new PayeeListServiceCompletionHandler());
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard(getActivity());
    }

    public class PayeeListServiceCompletionHandler extends ServiceCompletionHandlerImpl {

        public PayeeListServiceCompletionHandler() {
            super(CancelETransferTransactionFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage serviceMessage) {
            PayeeListMessage message = (PayeeListMessage) serviceMessage;

            ArrayList<RBCAccount> accountsList = new ArrayList<>(message.getAccountListCanadianDDA());
            // The list is applied before accountsLoaded is set, so a later view rebuild sees both
            // together.
            setFromAccounts(accountsList); // sets fromAccountsList
            accountsLoaded = true;

            // The loop does not stop at a match. For example, branch "00012" and account "1234567"
            // give "000121234567", compared against the transfer's account number, and if several
            // accounts match, the last one stays selected.
            for (RBCAccount account : accountsList) {
                String accountNumber = account.getBranchId() + account.getAccountNumber();
                if (accountNumber.equals(eTransferDetails.getAccount().accountNumber)) {
                    selectedFromAccount = account;
                    if (selectedFromAccount != null) {
                        populatefromSelectedAccountOnScreen();
                        button1.setEnabled(true);
                    }
                }
            }
        }

        @Override
        public final void showServiceError(ServiceError error) {
            // When the UI is inactive, the error is dropped and onComplete is not called from
            // here.
            if (isUiActive()) {
                ResponseStatusCode statusCode = (ResponseStatusCode) error.statusCode;
                String errorMessage = getString(StatusCodes.getStatusMessageId(statusCode));
                CancelETransferTransactionFragment.this.showErrorOverlay(errorMessage, R.string.try_again, frameLayout, CancelETransferTransactionFragment.this).show();
                onComplete(); // hide the loading spinner
            }
        }

        @Override
        public final void showMobilizerError(BaseMessage serviceMessage) {
            PayeeListMessage resp = (PayeeListMessage) serviceMessage;
            // Only UNKNOWN_ERROR gets the overlay with a retry; every other status is left to the
            // base handler.
            if (resp.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                CancelETransferTransactionFragment.this.showErrorOverlay(resp.getStatusCode(), CancelETransferTransactionFragment.this.getString(StatusCodes.getErrorMessageIdFromString(resp.getStatusCode())), R.string.try_again, frameLayout, CancelETransferTransactionFragment.this).show();
                onComplete(); // hide the loading spinner
            } else {
                super.showMobilizerError(serviceMessage);
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            // Runs after the base completion, so the spinner is hidden on success as well.
            CancelETransferTransactionFragment.this.getParentActivity().hideLoadingSpinner();
        }
    }

    private class cancelETransferCompletionHandler extends ServiceCompletionHandlerImpl {

        public cancelETransferCompletionHandler() {
            super(CancelETransferTransactionFragment.this);
        }

        @Override
        public final void handleSuccess(BaseMessage serviceMessage) {
            CancelETransferResponse response = ((CancelETransferMessage) serviceMessage).getCancelETransferResponse();
            afterSuccess(response);
        }

        @Override
        public final void showMobilizerError(BaseMessage cancelMessage) {
            CancelETransferMessage msg = (CancelETransferMessage) cancelMessage;
            // The status code string is resolved to message text. The failure confirmation later
            // compares that text to decide whether to hide its edit button.
            String message = getString(StatusCodes.getErrorMessageIdFromString(msg.getStatusCode()));

            CancelETransferConfirmation conf = CancelETransferConfirmation.getNewInstance(BaseConfirmationFragment.State.FAIL, message);
            replaceFragment(conf);
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            // Re-enables the button that button1Clicked blocked.
            blockUI(false, button1);
            getParentActivity().hideLoadingSpinner();
        }
    }


    /**
     * Handles any selection made in the Account Picker Dialog
     */
    protected class AccountListDismissListener implements DialogInterface.OnClickListener {
        String source = "";

        public AccountListDismissListener(String source) {
            super();
            this.source = source;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A null selection still overwrites selectedFromAccount, so the button can stay
            // enabled while button1Clicked ignores clicks.
            selectedFromAccount = fromAccountDialogFragment.getSelectedAccount();

            if (selectedFromAccount != null) {
                populatefromSelectedAccountOnScreen();
                button1.setEnabled(true);
            }
        }
    }
}
