/*
 * Runs the first Send Money screen for paying another client. It loads eligible source accounts
 * and payees, lets the user pick them along with an amount, frequency and dates, and passes
 * everything to Transfer3ppConfirmationFragment. onPayeeListLoaded fills both pickers from the
 * payee-list response, and findAddedPayeeInResult finds a newly added client in a refreshed list.
 * continueClicked builds the summary rows the confirmation screen shows and later edits. Adding a
 * client goes through a dialog whose confirm action opens the client-add flow.
 */
package com.valvario.mobile.bud.movemoney.transfer3pp;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.picker.IAccountFormatter;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.manage_payees.client.ClientAddFragment;
import com.valvario.mobile.bud.movemoney.common.AccountNameHelper;
import com.valvario.mobile.bud.movemoney.common.BaseMoveMoneyFragment;
import com.valvario.mobile.bud.movemoney.common.FrequencyListEnum;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.PayeeList.PayeeListMessage;

import java.util.ArrayList;

/** Fragment in the Send Money flow containing user account and amount choice.
 */
@FragmentContentView(viewId = R.layout.fragment_money_transfer)
public class Transfer3ppFragment extends BaseMoveMoneyFragment {
    private static final String TAG = "SendMoney3ppStep1";
    public static final String ARG_TO_ACCOUNT_ID = "to_account";
    public static final String PAYEE_KEY = "SendMoneyPayee";

    @Override
    protected int getAmountFilterLength() {
        return 5;
    }

    /**
     * Stores the payee to preselect as a serializable argument under ARG_TO_ACCOUNT_ID; the
     * no-argument overload leaves the arguments unset.
     */
    public static Transfer3ppFragment getNewInstance(Payee preSelectPayee) {

        final Bundle bundle = new Bundle();
        final Transfer3ppFragment fragment = new Transfer3ppFragment();
        bundle.putSerializable(ARG_TO_ACCOUNT_ID, preSelectPayee);

        fragment.setArguments(bundle);
        return fragment;
    }

    /** Creates a new instance of this class.
     * @return a new instance of this class.
     */
    public static Transfer3ppFragment getNewInstance() {
        return new Transfer3ppFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Prepares the screen for this flow: the post-dated notice, the title and subtitle, the
        // error text for the number of times, and the to-account picker's add button and
        // formatter.
        informationIcon.show(R.string.info_move_money_3pp_new_postdated);

        setTitle(R.string.transaction_movemoney_title);
        selectNumberOfTimes.setErrorMessage(getString(R.string.move_money_number_of_transfers));

        moveMoneySubTitleTextView.setText(R.string.send_money_menu_to_other_rbc_client );

        toAccountDialogFragment.setAddButtonText(getActivity().getString(R.string.add_rbc_account) );
        // Account numbers in the to-account picker are formatted by AccountNameHelper using the
        // current context.
        toAccountDialogFragment.setAccountFormatter(new IAccountFormatter() {
            @Override
            public String formatAccountNumber(String accountNumber) {
                return AccountNameHelper.formatAccountNumber(accountNumber, getContext());
            }
        });
    }


    @Override
    protected void populateSelectedToAccountOnScreen(){

        // After the base fills in the selected payee, that payee's account number is displayed as
        // well.
        super.populateSelectedToAccountOnScreen();
        super.displayToAccountNumber(true);
    }

    @Override
    protected String getFormattedToAmount() {
        return null;
    }


    /**
     * Body text for the cancel-transaction dialog, paired with the title from
     * getSafeNavigateDialogTitle.
     */
    @Override
    public int getSafeNavigateDialogContent() {
        return R.string.cancel_tx_body_from_send_money_3pp;
    }

    @Override
    protected void onPayeeListLoaded(PayeeListMessage result) {

        // Both lists are copied from the response. An empty payee list leaves the to-accounts as
        // they were, while an empty getAccountListCanadianDDA list shows the no-eligible-accounts
        // overlay; the base handler runs afterwards in either case.
        ArrayList<Payee> toList = new ArrayList<>(result.getSendMoneyPayeeList());
        ArrayList<RBCAccount> fromList = new ArrayList<>(result.getAccountListCanadianDDA());

        if (toList.size() != 0) setToAccounts(toList);
        if (fromList.size() != 0) setFromAccounts(fromList);
        else showErrorOverlay( R.string.send_money_no_eligible_accounts );

        super.onPayeeListLoaded(result);
    }

    @Override
    protected Payee findAddedPayeeInResult(Payee addedPayee, PayeeListMessage result) {
        // A match needs the added payee's branch followed by its account number to equal the
        // result's account number; for example, branch "00123" and account "4567890" match
        // "001234567890". A non-empty nickname must also match, while a null or empty one matches
        // any nickname. The first match wins; null inputs, a null account number or branch, or no
        // match give null.
        if (addedPayee != null && result != null && result.getSendMoneyPayeeList() != null) {
            for(int i = 0; i < result.getSendMoneyPayeeList().size(); i++) {
                if (addedPayee.getAccountNumber() != null && addedPayee.getBranch() != null
                        && (addedPayee.getBranch() + addedPayee.getAccountNumber()).equals(
                        result.getSendMoneyPayeeList().get(i).getAccountNumber())
                        &&
                        ((addedPayee.getNickName() != null && addedPayee.getNickName().length() > 0
                                && addedPayee.getNickName().equals(result.getSendMoneyPayeeList().get(i).getNickName())) ||
                                (addedPayee.getNickName() == null) ||
                                (addedPayee.getNickName() != null && addedPayee.getNickName().equals("")))
                        ) {
                    return result.getSendMoneyPayeeList().get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void continueClicked() {
        super.continueClicked();

        // Arguments are cleared on every continue, even when validation then fails, so the
        // preselected payee from getNewInstance is no longer in them afterwards.
        if (getArguments() != null) getArguments().clear();

        if (validateAmountValue()) {

            // The amount is rebuilt from the edit field as a string plus currency. Each summary
            // row carries a label and a value, and the From and Amount rows also carry spoken
            // text.
            da = new DollarAmount(String.valueOf(compoundEditAmount.getAmount()), getCurrencyType());
            ArrayList<ListItem> list = new ArrayList<>();

            list.add(ListItem.create(getResources().getString(R.string.move_money_from), AccountNameHelper.getAccountLabel(selectedFromAccount), AccountNameHelper.getAccountLabel(getActivity(), selectedFromAccount, true)));
            list.add(ListItem.create(getString(R.string.move_money_to), AccountNameHelper.getPayeeLabel(getSelectedToAccount(), false)).addString(getSelectedToAccount().getFullAccountNumber()));
            list.add(ListItem.create(getResources().getString(R.string.move_money_amount), CurrencyFormat.formatCentsValue(Long.valueOf(da.getAmountInCents()), false), getResources().getString(R.string.move_money_amount) + ". " + CurrencyFormat.formatDollars(getActivity(), da)));

            // Both branches add When and Frequency; only a recurring payment also gets Until and
            // Number of payments. The confirmation screen later removes the When row by its label
            // once a payment succeeds.
            if (selectedFrequencyPosition == FrequencyListEnum.ONCE) {
                list.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(selectedWhenDate)));
                list.add(ListItem.create(getResources().getString(R.string.move_money_frequency), selectedFrequencyPosition.toString(getResources())));

            } else {
                list.add(ListItem.create(getResources().getString(R.string.move_money_when), dateString(selectedWhenDate)));
                list.add(ListItem.create(getResources().getString(R.string.move_money_frequency), selectedFrequencyPosition.toString(getResources())));
                list.add(ListItem.create(getResources().getString(R.string.move_money_until), dateString(selectedUntilDate)));
                list.add(ListItem.create(getResources().getString(R.string.move_money_number_of_payments), getNumberOfTimes()));
            }

            // getNumberOfTimes is passed even for ONCE; the confirmation screen sends "1" in its
            // place when it is null or empty.
            replaceFragment(Transfer3ppConfirmationFragment.getNewInstance(list, selectedFromAccount, selectedToAccount, da, selectedFrequencyPosition, getNumberOfTimes(), selectedWhenDate));
        }
    }

    @Override
    protected void showAddPayeeDialog() {
        final String title = getActivity().getString(R.string.add_payee_dialog_title);
        final String message = getActivity().getString(R.string.send_money_add_rbcclient_dialog_body);
        final String btnCancel = getActivity().getString(R.string.cancel);
        final String btnOK = getActivity().getString(R.string.send_money_add_rbc_client);

        // Only the confirm action is supplied, and it opens the add-client flow through
        // showAddPayeeFragment.
        DialogFactory.createHtmlDialog(getActivity(),
                title,
                message,
                null,
                new IButtonAction() {
                    @Override
                    public void performAction() {
                        showAddPayeeFragment();
                    }
                },
                btnCancel, btnOK, "").show();
    }

    @Override
    public int getSafeNavigateDialogTitle() {
        return R.string.cancel_tx;
    }

    @Override
    public void showAddPayeeFragment() {
        // The client-add screen is wrapped in a FlowFragment, and its arguments come from
        // ClientAddFragment.getArgs(false).
        replaceFragment(FlowFragment.getNewInstance(ClientAddFragment.class, ClientAddFragment.getArgs(false)));
    }
}
