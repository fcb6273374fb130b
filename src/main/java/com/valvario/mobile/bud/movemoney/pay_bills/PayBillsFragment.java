/*
 * Runs the bill-payment screen on top of the shared move-money base class, which owns the account
 * pickers, amount field, schedule fields and selected values used here. The factory methods can
 * preselect a payee or a source account through fragment arguments. When the payee list arrives,
 * its bill payees and eligible accounts fill the pickers. Continue checks the amount, builds the
 * first confirmation rows and calls the transaction validation service asynchronously. On success
 * it adds exchange, schedule and fee details and opens the confirmation screen. On failure it maps
 * known codes to field errors or hands them to the generic handler.
 */
package com.valvario.mobile.bud.movemoney.pay_bills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.TipsOverlayFactory;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.manage_payees.payee.PayeeAddSearchFragment;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.upcoming_history.TransactionsFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.FinancialFunctionType;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionMessage;
import com.valvario.mobile.webservices.service.ValidateTransaction.ValidateTransactionService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

@FragmentContentView(viewId = R.layout.fragment_money_transfer)
public class PayBillsFragment extends BaseMoveMoneyFragment {

    public static final String TAG = "PayBillsFragment";

    /**
     * Sets no arguments, so nothing is preselected, and the null check in continueClicked covers
     * this case.
     */
    public static PayBillsFragment getNewInstance() {
        return new PayBillsFragment();
    }

    public static PayBillsFragment getNewInstance(Payee payee) {
        Bundle bundle = new Bundle();
        PayBillsFragment fragment = new PayBillsFragment();
        // The payee goes under the "to_account" key. continueClicked clears all arguments, so this
        // preselection only holds until the first continue.
        bundle.putSerializable("to_account", payee);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static PayBillsFragment getNewInstance(RBCAccount account) {
        Bundle bundle = new Bundle();
        PayBillsFragment fragment = new PayBillsFragment();
        // The source account goes under the "from_account" key. Like the payee variant, it is
        // cleared on the first continue.
        bundle.putSerializable("from_account", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getAmountFilterLength() {
        return 5;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.nav_pay_bills));
        informationIcon.show(R.string.info_pay_bills_new_postdated);
        subTitleLayout.setVisibility(View.GONE);
        TipsOverlayFactory.show(getContext(), getView(), getString(R.string.tips_paybills_welcome_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the parent activity's inflater rather than the one passed in.
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);
        MenuItem item = menu.findItem(R.id.action_upcoming_history);
        // Adds the access-button text after the menu item's own title.
        item.setTitle(item.getTitle() + " " + getString(R.string.access_button));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Does not check the item id. Any selected item replaces this screen with the transaction
        // history in payments mode.
        final Bundle args = new Bundle();
        args.putSerializable("view_type", PaymentHistoryEnum.PAYMENTS);
        replaceFragment(FlowFragment.getNewInstance(TransactionsFragment.class, args));
        return true;
    }

    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_tx_body;
    }

    @Override
    protected void onPayeeListLoaded(PayeeListMessage response) {
        // Copies the bill-payee and bill-account lists into new lists. An empty payee list leaves
        // the destination picker as it was. An empty account list shows the no-eligible-accounts
        // overlay instead of filling the source picker. The base handler runs after both.
        ArrayList<Payee> payees = new ArrayList<>(response.getPaybillsPayeeList());
        ArrayList accounts = new ArrayList<>(response.getPayBillsAccountList());
        if (payees.size() != 0) {
            setToAccounts(payees);
        }
        if (accounts.size() != 0) {
            setFromAccounts(accounts);
        } else {
            showErrorOverlay(R.string.pay_bills_no_eligible_accounts);
        }
        super.onPayeeListLoaded(response);
    }

    @Override
    protected Payee findAddedPayeeInResult(Payee added, PayeeListMessage response) {
        if (added != null && response != null && response.getPaybillsPayeeList() != null) {
            for (int i = 0; i < response.getPaybillsPayeeList().size(); i++) {
                // A listed payee matches only if its account number equals the added payee's, so
                // an added payee with a null account number never matches. The nickname must also
                // match exactly, unless the added payee has no nickname. For example, added
                // ("123", "") matches listed ("123", "Hydro"), but added ("123", "Gas") does not.
                // The first match in list order is returned, and null is returned if none match or
                // any input is null.
                if ((added.getAccountNumber() != null) && added.getAccountNumber().equals(response.getPaybillsPayeeList().get(i).getAccountNumber())) {
                    if (((added.getNickName() != null) && (added.getNickName().length() > 0) && added.getNickName().equals(response.getPaybillsPayeeList().get(i).getNickName())) || (added.getNickName() == null)
                            || ((added.getNickName() != null) && added.getNickName().equals(""))) {
                        return response.getPaybillsPayeeList().get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void showAddPayeeDialog() {
        // Builds an HTML dialog with Cancel and Add Payee buttons. Only the add action has a
        // handler, and it opens the payee search screen.
        DialogFactory.createHtmlDialog(getActivity(), getActivity().getString(R.string.add_payee_dialog_title),
                getActivity().getString(R.string.add_payee_dialog_body), null, new IButtonAction() {
            @Override
            public void performAction() {
                showAddPayeeFragment();
            }
        }, getActivity().getString(R.string.cancel), getActivity().getString(R.string.add_payee), "").show();
    }

    @Override
    protected void showAddPayeeFragment() {
        replaceFragment(FlowFragment.getNewInstance(PayeeAddSearchFragment.class, PayeeAddSearchFragment.getArgs(false)));
    }

    @Override
    protected void continueClicked() {
        // The base continue logic runs first. The factory arguments are then dropped, even if the
        // amount check below fails.
        super.continueClicked();
        if (getArguments() != null) {
            getArguments().clear();
        }
        if (validateAmountValue()) {
            hideSoftKeyboard(getActivity());
            // Stored in the field so the success callback can pass the same amount to the
            // confirmation screen.
            da = new DollarAmount(String.valueOf(compoundEditAmount.getAmount()), getCurrencyType());
            // Builds the from, to and amount rows before the call. The success callback then
            // appends exchange rows and schedule rows to this same list, in that order.
            final ArrayList<ListItem> confirmationList = this.displayConfirmationList(da);
            FinancialFunctionType payBills = FinancialFunctionType.MBSFunctionPayBill;
            payBills.getCode();
            // Blocks input and the continue button until onComplete unblocks them. Both special
            // error branches call onComplete themselves for this reason.
            this.blockUI(true, continueButton);
            new ValidateTransactionService(getActivity()).runAsync(this.selectedFromAccount, this.selectedToAccount, payBills, this.da, new ServiceCompletionHandlerImpl(this) {
                @Override
                public void handleSuccess(BaseMessage response) {
                    ValidateTransactionMessage vmsg = (ValidateTransactionMessage) response;
                    // Exchange rows are added only when the chosen date is earlier than the
                    // current moment. A date at or after now gets none.
                    if (selectedWhenDate.before(new Date())) {
                        addFxList(vmsg, confirmationList);
                    }
                    displayPostDataList(confirmationList);
                    //Fees
                    String fee = null;
                    if (vmsg.getFee() != null) {
                        // The fee amount in cents is parsed as a double, and only a positive value
                        // is formatted. A missing fee or a fee of "0" leaves fee null for the
                        // confirmation screen.
                        if (Double.parseDouble(vmsg.getFee().getAmountInCents()) > 0) {
                            fee = CurrencyFormat.formatCents(vmsg.getFee());
                        }
                    }
                    PayBillsConfirmationFragment confirmationFragment = PayBillsConfirmationFragment.getNewInstance(confirmationList, selectedFromAccount, selectedToAccount, da,
                            vmsg.getForeignExchange(), selectedFrequencyPosition, getNumberOfTimes(), selectedWhenDate, fee);

                    replaceFragment(confirmationFragment);
                }

                // The first dash-separated part of the status value carries the error code.
                @Override
                public void showMobilizerError(BaseMessage response) {

                    ValidateTransactionMessage returnMessage = (ValidateTransactionMessage) response;
                    // For example, a status value of "AB12-detail" gives the error code "AB12". A
                    // value with no dash is used whole.
                    String one = returnMessage.getStatusValue();
                    StringTokenizer tok2 = new StringTokenizer(one, "-");
                    String errorCode = tok2.nextToken();

                    // This code maps to the from-account error message. It is handled here, and
                    // onComplete is called directly so the UI is unblocked without the generic
                    // error handling.
                    if (errorCode.contains("FX6568H")) {
                        spinnerSelectFromAccount.setErrorTextRes(R.string.TRANSFER_FUND_ERROR_MSG_FromHighInterestNoticeAccount);
                        onComplete();
                    } else if (returnMessage.getStatusCode().equals(MobilizerStatusCodes.SECONDARY_ERROR.toString())) {
                        compoundEditAmount.setErrorText(getString(R.string.pay_bills_insufficient_funds_without_lines));
                        onComplete();
                    } else {
                        // Any other code goes to the generic handler. That path does not call
                        // onComplete here.
                        super.showMobilizerError(returnMessage);
                    }

                }

                @Override
                public void onComplete() {
                    // The base completion runs before the continue button is unblocked.
                    super.onComplete();
                    blockUI(false, continueButton);
                }
            });
        }
    }

    /**
     * Each row holds a label, a display value and a second text that joins the label and value
     * with a period. The to row also carries the payee's full account number. The amount row
     * formats the cents value parsed as a Long.
     */
    protected ArrayList<ListItem> displayConfirmationList(DollarAmount dollarAmount) {
        ArrayList<ListItem> confirmationList = new ArrayList<>();
        confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_from), AccountNameHelper.getAccountLabel(this.selectedFromAccount),
                AccountNameHelper.getAccountLabel(getActivity(), selectedFromAccount, true)));
        confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_to), AccountNameHelper.getPayeeLabel(this.selectedToAccount, false),
                getResources().getString(R.string.move_money_to) + ". " + AccountNameHelper.getPayeeLabel(this.selectedToAccount, false)).addString(getSelectedToAccount().getFullAccountNumber()));
        confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_amount), CurrencyFormat.formatCentsValue(Long.valueOf(dollarAmount.getAmountInCents()), false),
                getResources().getString(R.string.move_money_amount) + ". " + CurrencyFormat.formatDollars(getActivity(), dollarAmount)));
        return confirmationList;
    }

    protected void displayPostDataList(ArrayList<ListItem> confirmationList) {
        // A one-time payment gets only when and frequency rows. A recurring payment also gets
        // until and number-of-payments rows.
        if (this.selectedFrequencyPosition == FrequencyListEnum.ONCE) {
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(this.selectedWhenDate)));
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_frequency), this.selectedFrequencyPosition.toString(getResources())));
        } else {
            if (this.selectedFrequencyPosition == FrequencyListEnum.MONTHEND) {
                // Moves a month-end payment's date to the last day of its month. For example, 14
                // February in a non-leap year becomes 1 February, then 1 March, then 28 February.
                // The device's default calendar and time zone are used.
                Calendar c = Calendar.getInstance();
                c.setTime(this.selectedWhenDate);
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(c.getTime())));
            } else {
                confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(this.selectedWhenDate)));
            }
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_frequency), this.selectedFrequencyPosition.toString(getResources())));
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_until), dateString(selectedUntilDate)));
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_number_of_payments), getNumberOfTimes()));
        }
    }

    @Override
    protected void populateSelectedToAccountOnScreen() {
        super.populateSelectedToAccountOnScreen();
        // After the base fills the to-account view, it calls the base account-number display with
        // false.
        super.displayToAccountNumber(false);
    }

    @Override
    protected String getFormattedToAmount() {
        return null;
    }

    protected void addFxList(ValidateTransactionMessage vmsg, ArrayList<ListItem> confirmationList) {
        // Only a source account whose balance currency is exactly "USD" gets the conversion rate
        // and converted amount rows. Both come from the validation response's foreign-exchange
        // data.
        if (selectedFromAccount.getBalance().getCurrency().equals("USD")) {
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_conversion_rate), vmsg.getForeignExchange().getRate()));
            confirmationList.add(ListItem.create(getResources().getString(R.string.move_money_conversion_amount), vmsg.getForeignExchange().getFormattedFxAmount()));
        }
    }

    @Override
    protected void validateContinueButton() {
        // The frequency error is cleared unless the payment is both post-dated and USD. This runs
        // before the base validation, which may show it again.
        if (!checkIsPostDated() || !checkIsUsd()) {
            selectFrequency.setErrorVisible(false);
        }
        super.validateContinueButton();
    }
}
