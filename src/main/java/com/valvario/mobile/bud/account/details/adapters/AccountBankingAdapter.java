/*
 * Builds the banking account details screen. attachHeader puts a transaction list fragment in the
 * frame, connects it to one row adapter and to the parent's pagination listener, and stores the
 * container, fragment and app bar. bindModel uses that stored state, so attachHeader must run
 * first. It then fills the app bar, replaces the floating menu with a new one that opens the
 * pay-bills or move-money flow, and rebuilds the transaction rows grouped by date.
 */
package com.valvario.mobile.bud.account.details.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsAppbar;
import com.valvario.mobile.bud.account.details.AccountDetailsBaseAdapter;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.account.details.common.AccountDetailsListFragment;
import com.valvario.mobile.bud.account.details.common.AccountDetailsTransactionListAdapter;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.FragmentManagerUtil;
import com.valvario.mobile.bud.common.controls.FloatingMenu;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.accounts.RBCTransaction;

import java.util.List;

public class AccountBankingAdapter implements AccountDetailsBaseAdapter {

    /**
     * Package-private and set in attachHeader; the menu listener reaches it through the outer
     * instance to swap in the chosen flow.
     */
    BaseFragment fragment;

    private ViewGroup container;
    private AccountDetailsAppbar appbar;
    private FloatingMenu floatingMenu;
    private AccountDetailsTransactionListAdapter transactionAdapter;

    @Override
    public final void attachHeader(final BaseFragment fragment, final ViewGroup container, final AccountDetailsAppbar appbar) {
        // The row adapter is created only on the first attach, so later attaches keep the same
        // adapter and its rows.
        if (this.transactionAdapter == null) {
            this.transactionAdapter = new AccountDetailsTransactionListAdapter(fragment);
        }

        final ViewGroup frameLayout = (ViewGroup) container.findViewById(R.id.account_details_frame);
        // An existing list fragment in the frame is reused, so a repeated attach does not stack a
        // second fragment in the same container.
        AccountDetailsListFragment listFragment = (AccountDetailsListFragment) fragment.getChildFragmentManager().findFragmentById(frameLayout.getId());
        if (listFragment == null) {
            listFragment = new AccountDetailsListFragment();
            FragmentManagerUtil util = new FragmentManagerUtil(fragment.getChildFragmentManager(), frameLayout.getId());
            util.addFragment(listFragment, false);
        }
        listFragment.setListAdapter(this.transactionAdapter);
        // The fragment passed in must be an AccountDetailsFragment, or this cast throws
        // ClassCastException.
        listFragment.setScrollListener(((AccountDetailsFragment) fragment).getPaginationListener());

        // These fields are saved last and are read by bindModel and by the menu listener.
        this.container = container;
        this.fragment = fragment;
        this.appbar = appbar;
    }

    @Override
    public final void bindModel(final AccountDetailsModel model) {
        final RBCAccount account = model.account;

        this.appbar.setBalance(account.getBalance());
        this.appbar.setAccountName(account);
        this.appbar.setAccountNickName(account.getNickName());
        String formattedAccountNumber = AccountUtils.formatAccountNumber(account, account.getTypeName());
        this.appbar.setAccountNumber(formattedAccountNumber);

        //floating action menu setup; a rebind (more history) replaces the menu added before
        this.container.removeView(this.floatingMenu);
        this.floatingMenu = (FloatingMenu) LayoutInflater.from(this.container.getContext()).inflate(R.layout.account_details_banking_fab, this.container, false);
        this.container.addView(this.floatingMenu);
        // Each bind sets a new listener that captures this model, so a tap always passes the
        // account from the latest bind.
        this.floatingMenu.itemClickListener = new FloatingMenu.OnItemClickListener() {
            @Override
            public final void onItemClick(final MenuItem item) {
                final Bundle args = new Bundle();
                // The flows receive the account under the key "from_account", so it is the source
                // of the payment or transfer.
                args.putSerializable("from_account", model.account);
                FlowFragment flowFragment;
                // open the flow for the selected item
                switch (item.getItemId()) {
                    case R.id.fam_pay_bills:
                        flowFragment = FlowFragment.getNewInstance(PayBillsFragment.class, args);
                        AccountBankingAdapter.this.fragment.replaceFragment(flowFragment);
                        break;
                    case R.id.fam_move_money:
                        flowFragment = FlowFragment.getNewInstance(MenuFragment.class, args);
                        AccountBankingAdapter.this.fragment.replaceFragment(flowFragment);
                        break;
                    default:
                        // Only the two menu items above are handled; any other item id fails
                        // loudly instead of being ignored.
                        throw new RuntimeException("unknown floating menu item " + item);
                }
            }
        };

        // The rows are cleared first because bindModel runs again when more history loads, and old
        // rows would otherwise be duplicated.
        this.transactionAdapter.clearRows();

        final String transactionHeaderText = this.fragment.getResources().getString(R.string.transactions);
        // The header row has an empty subtitle and always comes first, even when no transactions
        // are available.
        this.transactionAdapter.rows.add(new AccountDetailsTransactionListAdapter.HeaderRow(transactionHeaderText, ""));
        if (model.account != null && model.account.getRbcTransactionsList() != null) {
            final List<RBCTransaction> rbcTransactions = model.account.getRbcTransactionsList();

            //next holds the transaction being processed, grouped by date below
            int index = 0;
            RBCTransaction next = null;
            // An empty list leaves next null, so the loop below adds no groups and only the header
            // shows.
            if (rbcTransactions.size() > 0) {
                next = rbcTransactions.get(0);
                index++;
            }
            while (next != null) {
                final String date = next.getDate();
                this.transactionAdapter.addSubHeaderRow(date);
                // Only consecutive entries with the same date share a group. Dates A, A, B give
                // header A, two rows, a footer, then header B, one row, a footer. Dates A, B, A
                // give three groups.
                while (next != null && next.getDate().equals(date)) {
                    this.transactionAdapter.addRow(next.getDataForKey("description"), next.getAmount(), next.getDebit(), date);

                    // index always points one past next; once it reaches the size, next becomes
                    // null and both loops end.
                    if (index < rbcTransactions.size()) {
                        next = rbcTransactions.get(index++);
                    } else {
                        next = null;
                    }
                }
                this.transactionAdapter.addSubFooterRow();

            }
        } else {
            // A null transaction list gives a message row under the header instead of date groups.
            this.transactionAdapter.addMessageRow(this.fragment.getResources().getString(R.string.transactions_not_available));
        }

        // The list redraws only after all rows are rebuilt.
        this.transactionAdapter.notifyDataSetChanged();
    }

}
