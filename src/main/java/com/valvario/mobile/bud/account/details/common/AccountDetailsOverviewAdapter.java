/*
 * Base for account detail screens that show a single overview list. attachHeader creates one
 * overview list adapter and places a child list fragment in the details frame; bindModel then
 * fills the app bar from the account and asks the subclass to add rows. attachHeader must run
 * first, because bindModel and formatDateOr use the fragment, app bar and list adapter it stores.
 * Subclasses supply the balance label text and the rows.
 */
package com.valvario.mobile.bud.account.details.common;

import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsAppbar;
import com.valvario.mobile.bud.account.details.AccountDetailsBaseAdapter;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FragmentManagerUtil;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AccountDetailsOverviewAdapter implements AccountDetailsBaseAdapter {

    /**
     * Parses dates written as yyyy-MM-dd; one instance is shared by every adapter of this class.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AccountDetailsOverviewListAdapter listAdapter;
    public BaseFragment fragment;
    private AccountDetailsAppbar appbar;

    @Override
    public final void attachHeader(BaseFragment fragment, ViewGroup contentView, AccountDetailsAppbar appbar) {
        // Created once and kept across repeated attachHeader calls, so rows always go into the
        // same adapter.
        if (listAdapter == null) {
            listAdapter = new AccountDetailsOverviewListAdapter(fragment);
        }

        ViewGroup holder = (ViewGroup) contentView.findViewById(R.id.account_details_frame);

        // A list fragment already in the frame, such as one the child fragment manager restored,
        // is reused so the frame never gets a second copy.
        AccountDetailsListFragment listFragment = (AccountDetailsListFragment) fragment.getChildFragmentManager().findFragmentById(holder.getId());
        if (listFragment == null) {
            listFragment = new AccountDetailsListFragment();
            new FragmentManagerUtil(fragment.getChildFragmentManager(), holder.getId()).addFragment(listFragment, false);
        }

        listFragment.setListAdapter(listAdapter);

        this.fragment = fragment;
        this.appbar = appbar;
    }

    @Override
    public final void bindModel(AccountDetailsModel model) {
        RBCAccount account = model.account;
        appbar.setBalance(account.getBalance());
        appbar.setAccountName(account);
        appbar.setAccountNickName(account.getNickName());
        appbar.balanceLabel.setText(getTitle());
        appbar.setAccountNumber(AccountUtils.formatAccountNumber(account, account.getTypeName()));

        // Clear, populate, then notify in that order, so the list shows only the new model's rows
        // in a single refresh.
        listAdapter.clear();
        populateRows(model);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the date reformatted through DateUtils, or defaultValue when date is null or doesn't
     * match yyyy-MM-dd; input such as "n/a" throws ParseException and yields the default.
     */
    public final String formatDateOr(String date, String defaultValue) {
        if (date != null) {
            try {
                Date date1 = dateFormat.parse(date);
                return DateUtils.formatDate(fragment.getResources(), date1);
            } catch (ParseException ignored) {
            }
        }
        return defaultValue;
    }

    public abstract String getTitle();

    public abstract void populateRows(AccountDetailsModel model);

}
