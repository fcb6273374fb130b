/*
 * Runs a transfer between the user's own accounts on top of the shared move-money screen. When the
 * payee list arrives, it fills the from and to pickers and can preselect an account named in the
 * fragment arguments. Each selection change then re-decides whether Continue is enabled, based on
 * the accounts, amount, dates and currencies. Continue sends the account pair and amount to the
 * validation service asynchronously. A success, or certain FX status codes, builds the summary
 * rows and replaces the screen with the confirmation fragment, while other codes put an error on a
 * field. The to-side is held both as the inherited Payee and as selectedToRBCAccount, and most
 * checks read the latter.
 */
package com.valvario.mobile.bud.movemoney.transferfunds;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.FinancialFunctionType;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionMessage;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionService;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Transfer funds fragment
 */
@FragmentContentView(viewId = R.layout.fragment_money_transfer)
public class TransferFundsFragment extends BaseMoveMoneyFragment {
    /**
     * The to-account in account form, restored after recreation through the instance-state
     * annotation. It is set by setSelectedToAccount and by the alert preselection, and read by the
     * currency, validity, service and summary code. It stays null until a to-account is chosen.
     */
    @InstanceState
    protected RBCAccount selectedToRBCAccount;
    /**
     * Summary rows shown on the confirmation screen
     */
    private ArrayList<ListItem> list = new ArrayList<ListItem>();
    public static final String TAG = "TransferFundsFragment";
    /**
     * Argument key whose value's last three characters are matched against the ends of account
     * numbers in onPayeeListLoaded.
     */
    public static final String ACC_NUMBER = "maskedAccountNumber";
    public static final String ENTRY_CLASS_BUNDLE_KEY = "TransferFundsFragment:ENTRY_CLASS_BUNDLE_KEY";
    /**
     * Returned from getAmountFilterLength as the length limit for the amount input.
     */
    public static final int MAX_AMOUNT_CHARS = 6;
    /**
     * 9999999 cents is 99,999.99; validateAmountValue enforces this limit only for post-dated
     * transfers.
     */
    public static final long MAX_AMOUNT_IN_CENTS = 9999999;

    public static TransferFundsFragment getNewInstance() {
        return new TransferFundsFragment();
    }

    @Override
    protected void populateSelectedToAccountOnScreen() {
        super.populateSelectedToAccountOnScreen(true);
    }

    @Override
    protected int getAmountFilterLength() {
        return MAX_AMOUNT_CHARS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        informationIcon.show(R.string.info_transfer_money_new_postdated);
        // Gives validateAmountValue a real limit; it treats -1 as no cap, so without this call the
        // post-dated check would not apply.
        super.setMaxAmountToTransfer(MAX_AMOUNT_IN_CENTS);
        setTitle(R.string.transaction_movemoney_title);
        selectNumberOfTimes.setErrorMessage(getString(R.string.move_money_number_of_transfers));
        moveMoneySubTitleTextView.setVisibility(View.VISIBLE);
        moveMoneySubTitleTextView.setText(getString(R.string.send_money_menu_your_own_client_l2));
        toAccountDialogFragment.setDialogTitle(R.string.transfer_funds_account_picker_title);
        // Own-account transfers offer no way to add a client, matching the empty add-payee
        // overrides below.
        toAccountDialogFragment.hideAddClientButton();
        toAccountDialogFragment.setShowFullAccountNumber(true);

    }

    @Override
    protected Payee findAddedPayeeInResult(Payee addedPayee, PayeeListMessage result) {
        // This flow never adds a payee, so there is nothing to find in the reloaded list.
        return null;
    }

    @Override
    protected void onPayeeListLoaded(PayeeListMessage result) {
        // Both lists are copied into new ArrayLists before they go to the pickers.
        ArrayList<RBCAccount> accounts = new ArrayList<RBCAccount>(result.getPayBillsAccountList());
        ArrayList<RBCAccount> accountList = new ArrayList<RBCAccount>(result.getAccountListCanadianAndPersonal());

        // Proceeds with at least two from-accounts, or exactly one from-account plus at least two
        // to-accounts. For example, one from-account and one to-account falls through to the
        // one-account error.
        if (accounts.size() > 1 || (accounts.size() == 1 && accountList.size() > 1)) {
            setFromAccounts(accounts);

            setToAccounts(covertToPayeeList(accountList));

            Bundle arguments = getArguments();
            if (arguments != null) {
                String entryPoint = arguments.getString(ENTRY_CLASS_BUNDLE_KEY);
                // Only arguments tagged "AlertFragment" trigger preselection; other entry points
                // leave the pickers empty.
                if ("AlertFragment".equals(entryPoint)) {
                    for (int i = 0; i < accounts.size(); i++) {
                        // Requires the masked number argument to have at least three characters.
                        // For "****1234" the suffix "234" is compared with each account number's
                        // end. Every match is applied in turn, so when several accounts match, the
                        // last one is kept.
                        if (accounts.get(i).getAccountNumber().endsWith(getArguments().getString(ACC_NUMBER).substring(getArguments().getString(ACC_NUMBER).length() - 3))) {
                            selectedToRBCAccount = accounts.get(i);
                            selectedToAccount = selectedToRBCAccount.getAsPayee();
                            spinnerSelectToAccount.setNameAndDescription(accounts.get(i).getAccountNumber(), CurrencyFormat.formatCents(accounts.get(i).getBalance()));
                            validateContinueButton();
                        }
                    }
                }
            }
        } else if (accounts.size() == 1) {
            showErrorOverlay(R.string.client_only_has_one_account);
        } else if (accounts.size() == 0) {
            showErrorOverlay(R.string.send_money_no_eligible_accounts);
        }
        // Runs after every branch, including both error overlays.
        super.onPayeeListLoaded(result);
    }

    private ArrayList<Payee> covertToPayeeList(ArrayList<RBCAccount> accounts) {
        ArrayList<Payee> payeeList = new ArrayList<Payee>();
        for (int i = 0; i < accounts.size(); i++) {
            payeeList.add(accounts.get(i).getAsPayee());
        }
        return payeeList;
    }

    @Override
    protected void showCurrencySpinner() {
        if (selectedFromAccount != null) {
            // A USD from-account with a CAD to-account, or with no to-account yet, shows the
            // selector at position 1. A CAD from-account with a USD to-account shows it at
            // position 0. Any other pair, such as USD to USD, hides it.
            if (selectedFromAccount.getBalance().getCurrency().equals("USD") && (selectedToRBCAccount == null || selectedToRBCAccount.getBalance().getCurrency().equals("CAD"))) {
                enableCurrencySpinnerSelection(1);
            } else if (selectedFromAccount.getBalance().getCurrency().equals("CAD") && selectedToRBCAccount != null && selectedToRBCAccount.getBalance().getCurrency().equals("USD")) {
                enableCurrencySpinnerSelection(0);
            } else {
                disableCurrencySpinnerSelection();
            }
        } else {
            // With no from-account chosen, only a USD to-account shows the selector, at position
            // 1.
            if (selectedToRBCAccount != null && selectedToRBCAccount.getBalance().getCurrency().equals("USD")) {
                enableCurrencySpinnerSelection(1);
            } else {
                disableCurrencySpinnerSelection();
            }
        }
    }

    private void enableCurrencySpinnerSelection(int position) {
        compoundEditAmount.setSelectedCurrency(position);
        compoundEditAmount.setCurrencyVisible(true);
    }

    private void disableCurrencySpinnerSelection() {
        compoundEditAmount.setCurrencyVisible(false);
    }

    @Override
    protected void showAddPayeeDialog() {
        // Transfer funds don't add payee.
    }

    @Override
    protected void showAddPayeeFragment() {
        // Transfer funds don't add payee.
    }

    @Override
    protected void continueClicked() {
        super.continueClicked();
        if (getArguments() != null) {
            // Clearing the arguments stops a later payee-list reload from repeating the alert
            // preselection in onPayeeListLoaded.
            getArguments().clear();
        }
        if (validateAmountValue()) {
            // The amount is read in cents and tagged with the selector's currency. This relies on
            // both accounts being set, which getIsValid requires before Continue is enabled.
            da = new DollarAmount(Long.toString(compoundEditAmount.getAmount()), getCurrencyType());

            // The selector is hidden for a USD-to-USD pair, so the currency is forced to USD here
            // instead of taking the selector's value.
            if (selectedFromAccount.getBalance().getCurrency().equals("USD") &&
                    selectedToRBCAccount.getBalance().getCurrency().equals("USD")) {
                da.setCurrency("USD");
            }
            // Continue stays blocked until this handler's onComplete releases it.
            blockUI(true, continueButton);

            final ValidateTransactionService service = new ValidateTransactionService(getParentActivity());
            service.runAsync(selectedFromAccount, selectedToRBCAccount,
                    FinancialFunctionType.MBSFunctionTransfer, da,
                    new ServiceCompletionHandlerImpl(TransferFundsFragment.this) {

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            blockUI(false, continueButton);
                        }

                        @Override
                        public void handleSuccess(BaseMessage result) {
                            // Assumes the service always answers with a
                            // ValidateTransactionMessage.
                            ValidateTransactionMessage message = (ValidateTransactionMessage) result;
                            addPostConfirmData(message, list);
                            replaceFragment(
                                    TransferFundsConfirmationFragment.getNewInstance(list, selectedFromAccount, selectedToRBCAccount,
                                            da, selectedFrequencyPosition,
                                            getNumberOfTimes(), selectedWhenDate,
                                            message, message.getFee(), null), false);
                        }

                        @Override
                        public void showMobilizerError(BaseMessage result) {
                            ValidateTransactionMessage message = (ValidateTransactionMessage) result;
                            String status = message.getStatusValue();
                            // The status is split on hyphens and only its first token is checked,
                            // so "FX7600P-abc" yields "FX7600P". An empty status throws
                            // NoSuchElementException from nextToken.
                            StringTokenizer tokens = new StringTokenizer(status, "-");
                            String statusNumber = tokens.nextToken();
                            // This code and FX6410H still proceed to confirmation, passing the
                            // code along; the summary list is rebuilt on this path as well.
                            if (statusNumber.contains(TransferFundsStatusCodes.FX7001P)) {
                                addPostConfirmData(message, list);
                                replaceFragment(TransferFundsConfirmationFragment.getNewInstance(list, selectedFromAccount, selectedToRBCAccount,
                                        da, selectedFrequencyPosition,
                                        getNumberOfTimes(), selectedWhenDate,
                                        message, message.getFee(), TransferFundsStatusCodes.FX7001P), false);

                            } else if (statusNumber.contains(TransferFundsStatusCodes.FX7600P)) {
                                // FX7600P keeps the user on this screen and shows the mapped
                                // string under the amount field.
                                int errorResMsg = TransferFundsStatusCodes.getFxErrorStringRes(TransferFundsStatusCodes.FX7600P);
                                compoundEditAmount.setErrorVisible(true);
                                compoundEditAmount.setErrorText(getString(errorResMsg));

                            } else if (statusNumber.contains(TransferFundsStatusCodes.FX6410H)) {
                                addPostConfirmData(message, list);
                                replaceFragment(TransferFundsConfirmationFragment.getNewInstance(list, selectedFromAccount, selectedToRBCAccount,
                                        da, selectedFrequencyPosition,
                                        getNumberOfTimes(), selectedWhenDate,
                                        message, message.getFee(), TransferFundsStatusCodes.FX6410H), false);

                            } else if (statusNumber.contains(TransferFundsStatusCodes.FX6568H)) {
                                // FX6568H marks the from-account picker and calls this handler's
                                // onComplete, which also unblocks Continue.
                                spinnerSelectFromAccount.setErrorTextRes(R.string.TRANSFER_FUND_ERROR_MSG_FromHighInterestNoticeAccount);
                                onComplete();
                            } else {
                                // Any code not matched above goes to the shared error handling.
                                super.showMobilizerError(message);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean getIsValid() {
        // Stays false while frequencyListDialog is null. A one-time transfer needs both accounts,
        // a valid amount and a when date. A recurring transfer also needs an until date and a
        // valid number of transfers.
        boolean isValid = false;
        if (frequencyListDialog != null) {
            isValid = frequencyListDialog.getSelectedPosition() == FrequencyListEnum.ONCE ?
                    selectedToRBCAccount != null && selectedFromAccount != null && validateAmount() && selectedWhenDate != null
                    : selectedToRBCAccount != null && selectedFromAccount != null && validateAmount() && selectedWhenDate != null && selectedUntilDate != null && validateNoOfTimes();
        }
        return isValid;
    }

    /**
     * Creates a list that will be used in the other fragments
     */
    protected void addPostConfirmData(ValidateTransactionMessage result, ArrayList<ListItem> list) {
        // The rows are cleared first so that a repeated Continue does not add duplicates. Callers
        // pass this same field, and the body writes through this.list. The da field must already
        // be set, as continueClicked does before calling.
        this.list.clear();
        // The label is null when the account has no name.
        String from = selectedFromAccount.getName() != null ? AccountNameHelper.getAccountLabel(selectedFromAccount) : null;
        this.list.add(ListItem.create(getResources().getString(R.string.move_money_from), from));
        String to = selectedToRBCAccount.getName() != null ? AccountNameHelper.getAccountLabel(selectedToRBCAccount) : null;
        this.list.add(ListItem.create(getString(R.string.move_money_to), to));
        this.list.add(ListItem.create(getResources().getString(R.string.move_money_amount), CurrencyFormat.formatCentsValue(Long.valueOf(da.getAmountInCents()), false)));
        // The rate and converted-amount rows are added only when the two currencies differ, and
        // they read the message's foreign exchange data.
        if (!selectedFromAccount.getBalance().getCurrency().equals(selectedToRBCAccount.getBalance().getCurrency())) {
            this.list.add(ListItem.create(getResources().getString(R.string.move_money_conversion_rate), result.getForeignExchange().getRate()));
            this.list.add(ListItem.create(getResources().getString(R.string.move_money_conversion_amount), result.getForeignExchange().getFormattedFxAmount()));
        }
        if (selectedWhenDate != null) {
            this.list.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(selectedWhenDate)));
        }
        if (selectedFrequencyPosition != null) {
            this.list.add(ListItem.create(getResources().getString(R.string.move_money_frequency), selectedFrequencyPosition.toString(getResources())));
        }
        // A null frequency also counts as not ONCE, so the until and count rows are added whenever
        // those values exist.
        if (selectedFrequencyPosition != FrequencyListEnum.ONCE) {
            if (selectedUntilDate != null) {
                this.list.add(ListItem.create(getResources().getString(R.string.move_money_until), dateString(selectedUntilDate)));
            }
            if (getNumberOfTimes() != null) {
                this.list.add(ListItem.create(getResources().getString(R.string.move_money_number_of_transfers), getNumberOfTimes()));
            }
        }
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_transfer_body;
    }

    @Override
    protected void validateContinueButton() {
        // The frequency error is hidden unless the transfer is both post-dated and in USD.
        if (!checkIsPostDated() || !checkIsUsd()) {
            selectFrequency.setErrorVisible(false);
        }
        boolean isLoanForeignExchangeTransfer = isLoanForeignExchangeTransfer();
        // The same-account check is skipped when the loan rule already fails, so the from-picker
        // error is left unchanged in that case.
        boolean isFromAndToAccountTheSame = !isLoanForeignExchangeTransfer && isFromAndToAccountSame();
        continueButton.setEnabled(getIsValid() && !isFromAndToAccountTheSame && !isLoanForeignExchangeTransfer);
    }

    private boolean isLoanForeignExchangeTransfer() {
        // True when the to-account is a loan and the from-currency is not CAD. It is also true
        // when the to-currency is known and not CAD while the from-account's type name is a loan.
        // This reads the inherited Payee, not selectedToRBCAccount.
        boolean isLoanForeignExchangeTransfer = getSelectedToAccount() != null && selectedFromAccount != null &&
                ((AccountType.LoanAccount == getSelectedToAccount().getAccountType() && !selectedFromAccount.getBalance().getCurrency().equals("CAD"))
                        || (getSelectedToAccount().getBalance() != null && getSelectedToAccount().getBalance().getCurrency() != null &&
                        (!getSelectedToAccount().getBalance().getCurrency().equals("CAD")
                                && selectedFromAccount.getTypeName() == AccountType.LoanAccount))); //from loan account

        // Shows or hides the shared error text as a side effect, so every Continue re-check
        // refreshes it.
        showErrorViewLayout(isLoanForeignExchangeTransfer, R.string.loan_foreign_exchange_transfer);
        return isLoanForeignExchangeTransfer;
    }

    private boolean isFromAndToAccountSame() {
        boolean isFromAndToAccountSame = false;
        if (selectedFromAccount != null && getSelectedToAccount() != null) {
            // Accounts count as the same when their account numbers are equal. The error is set or
            // cleared on the from picker accordingly.
            isFromAndToAccountSame = selectedFromAccount.getAccountNumber().equals(getSelectedToAccount().getAccountNumber());
        }
        if (isFromAndToAccountSame) {
            spinnerSelectFromAccount.setErrorTextRes(R.string.to_and_from_accounts_aame);
        } else {
            spinnerSelectFromAccount.setErrorVisible(false);
        }
        return isFromAndToAccountSame;
    }

    private void showErrorViewLayout(boolean isShow, int messageId) {
        if (isShow) {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getString(messageId));
        } else {
            errorTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectedToAccount(Payee toAccount) {
        super.setSelectedToAccount(toAccount);
        if (toAccount != null) {
            // Wraps the payee so the account-based checks can read it. A null payee leaves the
            // previous selectedToRBCAccount in place.
            selectedToRBCAccount = new RBCAccount(toAccount);
        }
    }

    @Override
    protected boolean validateAmountValue() {
        boolean isValid = super.validateAmountValue();
        long amountCents = compoundEditAmount.getAmount();
        // Applies only to post-dated transfers and only when the limit is not -1. For example,
        // 10000000 cents against 9999999 fails with the formatted maximum in the message.
        if (checkIsPostDated() && (maxAmountToTransfer != -1) && (amountCents > maxAmountToTransfer)) {
            DollarAmount amt = new DollarAmount(maxAmountToTransfer + "", true);
            compoundEditAmount.setErrorText(String.format(getString(R.string.transfer_funds_max_amount_error), CurrencyFormat.formatCents(amt)));
            compoundEditAmount.setErrorVisible(true);
            isValid = false;
        }
        return isValid;
    }
}
