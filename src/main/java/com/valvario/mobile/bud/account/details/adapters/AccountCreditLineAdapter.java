/*
 * Builds the credit-line account details screen: bindModel adds a floating action menu to the
 * container that attachHeader saved, populateTransactions groups the account's transactions by
 * date, and populateOverview fills the overview rows and an info-icon footer. attachHeader must
 * run before bindModel, because bindModel inflates the menu into that saved container. Both menu
 * items open the transfer-funds flow with this account passed in a Bundle. The overview layout
 * depends on whether the account has a payment amount.
 */
package com.valvario.mobile.bud.account.details.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.details.AccountDetailsAppbar;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsOverviewListAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsTabbedAdapter;
import com.valvario.mobile.bud.account.details.common.AccountDetailsTransactionListAdapter;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.controls.FloatingMenu;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.accounts.RBCTransaction;

import java.text.ParseException;
import java.util.List;

public class AccountCreditLineAdapter extends AccountDetailsTabbedAdapter {

    /**
     * The floating action menu created in bindModel; its click listener sends the two menu items
     * to the transfer-funds flow.
     */
    private FloatingMenu creditLineMenu;

    /**
     * Set only by attachHeader and read by bindModel, so calling bindModel first would dereference
     * a null container.
     */
    private ViewGroup container;

    @Override
    public final void attachHeader(final BaseFragment fragment, ViewGroup parent, AccountDetailsAppbar appbar) {
        super.attachHeader(fragment, parent, appbar);
        this.container = parent;
    }

    @Override
    public final void bindModel(final AccountDetailsModel model) {

        super.bindModel(model);

        // Inflating with the container as parent but attachToRoot false gives the menu the
        // container's layout params without attaching it; the addView below does the attaching,
        // and each bindModel call adds another menu view.
        creditLineMenu = (FloatingMenu) LayoutInflater.from(container.getContext())
                .inflate(R.layout.account_details_credit_line_fab, container, false);
        container.addView(creditLineMenu);
        creditLineMenu.itemClickListener = new FloatingMenu.OnItemClickListener() {
            @Override
            public void onItemClick(MenuItem menuItem) {
                Bundle bundle = new Bundle();
                FlowFragment flowFragment;

                // Move money passes this account as the source under "from_account"; pay now
                // passes it as the destination under "to_account". Any other item id throws a
                // RuntimeException.
                switch (menuItem.getItemId()) {
                    case R.id.fam_move_money:
                        bundle.putSerializable("from_account", model.account);
                        flowFragment = FlowFragment.getNewInstance(TransferFundsFragment.class, bundle);
                        fragment.replaceFragment(flowFragment);
                        break;
                    case R.id.fam_pay_now:
                        bundle.putSerializable("to_account", model.account);
                        flowFragment = FlowFragment.getNewInstance(TransferFundsFragment.class, bundle);
                        fragment.replaceFragment(flowFragment);
                        break;
                    default:
                        throw new RuntimeException("unknown fam item " + menuItem);
                }
            }
        };
    }

    @Override
    protected final void populateTransactions(AccountDetailsTransactionListAdapter adapter, AccountDetailsModel model) {

        final Resources res = fragment.getContext().getResources();
        List<RBCTransaction> transactions = model.account.getRbcTransactionsList();

        // A null list shows the not-available message, but an empty list adds no rows at all,
        // since nextTransaction stays null and the loop never runs.
        if (transactions != null) {
            // i always points one past the transaction held in nextTransaction, so the
            // post-increment below fetches the following one.
            int i = 0;

            RBCTransaction nextTransaction = null;
            if (transactions.size() > 0) {
                i++;
                nextTransaction = transactions.get(0);
            }

            // Each pass makes one header/footer section of consecutive transactions with equal
            // date strings. For example, dates A, A, B give header A, two rows, footer, then
            // header B, one row, footer. A date that reappears after a different one starts a new
            // section.
            while (nextTransaction != null) {
                String previousDate = nextTransaction.getDate();
                adapter.addSubHeaderRow(previousDate);

                while (nextTransaction != null && nextTransaction.getDate().equals(previousDate)) {
                    RBCTransaction trans = nextTransaction;

                    // The description is read from the transaction's keyed data by the
                    // "description" key.
                    String description = trans.getDataForKey("description");
                    adapter.addRow(description, trans.getAmount(), trans.getDebit(), trans.getDate());

                    if (i < transactions.size()) {
                        nextTransaction = transactions.get(i++);
                    } else {
                        nextTransaction = null;
                    }
                }
                adapter.addSubFooterRow();
            }
        } else {
            adapter.addMessageRow(res.getString(R.string.transactions_not_available));
        }

    }

    @Override
    protected final void populateOverview(AccountDetailsOverviewListAdapter adapter, AccountDetailsModel model) {

        Context context = fragment.getContext();
        Resources res = context.getResources();
        RBCAccount account = model.account;
        final String NOT_APPLICABLE_STRING = res.getString(R.string.not_applicable);

        // Called before any row or footer is set, so the overview is built on a cleared adapter.
        adapter.clear();

        // The info icon becomes the list footer; it holds the fragment and is indented by the
        // keyline1 dimension on the left only.
        View footer = new InformationIcon(context, R.string.info_credit_line_overview);
        ((InformationIcon) footer).fragment = fragment;
        footer.setPadding(res.getDimensionPixelOffset(R.dimen.keyline1), 0, 0, 0);
        adapter.footerView = footer;

        adapter.addSimpleDollarAmountRow(res.getString(R.string.available_credit), account.getAvailableFunds());
        adapter.addToggledSubFooter();

        adapter.addSimpleDollarAmountRow(res.getString(R.string.credit_limit), account.getCreditLimit());
        // Keeps two digits after the last dot, e.g. "3.4500" becomes "3.45%"; fewer than two
        // decimals, or no dot, keeps the whole value. Unlike the loan and mortgage adapters a null
        // rate is not handled here.
        final String interestRate = account.getInterestRate()
                .substring(0, AccountLoanAdapter.rateCutIndex(account.getInterestRate())) + "%";

        String paymentAmount = account.getPaymentAmount();

        // With a payment amount, the interest rate closes its own section and a payment section
        // follows with the due date. Without one, the interest rate shares a single section with
        // the interest due date.
        if (paymentAmount != null) {
            String dueDate = formatDateOr(account.getDueDate(), NOT_APPLICABLE_STRING);

            adapter.addSimpleRow(res.getString(R.string.interest_rate), interestRate);
            adapter.addSubFooter();
            adapter.addToggledSubFooter();

            adapter.addSimpleDollarAmountRow(res.getString(R.string.payment_amount), new DollarAmount(paymentAmount));
            adapter.addSimpleRow(res.getString(R.string.payment_due_date), dueDate);
            adapter.addSubFooter();

        } else {
            String dueDate = NOT_APPLICABLE_STRING;
            // A null or unparseable interest due date leaves the not-applicable text in place.
            if (account.getInterestDueDate() != null) {
                try {
                    dueDate = formatDate(account.getInterestDueDate());
                } catch (ParseException e) {
                    // leave the default value (NOT_APPLICABLE_STRING)
                }
            }
            adapter.addSimpleRow(res.getString(R.string.interest_rate), interestRate);
            adapter.addSimpleRow(res.getString(R.string.interest_due_date), dueDate);
            adapter.addSubFooter();
        }
    }

}
