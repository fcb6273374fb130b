/*
 * Builds a two-tab account detail screen. attachHeader puts a ViewPager in the details frame,
 * pairs an overview list and a transaction list with their own adapters, links the pager to the
 * tab bar and reports the first page to analytics; bindModel later fills the app bar and both
 * adapters, with subclasses writing the rows. The adapters and the pager adapter are created once
 * and kept, so repeated attachHeader calls reuse the same content. attachHeader must run before
 * bindModel, and the host fragment must be an AccountDetailsFragment, since it is cast to one.
 */
package com.valvario.mobile.bud.account.details.common;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.account.details.AccountDetailsAppbar;
import com.valvario.mobile.bud.account.details.AccountDetailsBaseAdapter;
import com.valvario.mobile.bud.account.details.AccountDetailsFragment;
import com.valvario.mobile.bud.account.details.AccountDetailsModel;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AccountDetailsTabbedAdapter implements AccountDetailsBaseAdapter {
    /**
     * A fixed US locale keeps parsing of yyyy-MM-dd independent of the device's locale settings.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public BaseFragment fragment;
    private AccountDetailsAppbar appbar;

    private AccountDetailsOverviewListAdapter overviewAdapter;
    private AccountDetailsTransactionListAdapter transactionAdapter;

    private AccountDetailsViewPagerAdapter pagerAdapter;

    ViewPager viewPager;

    @Override
    public void attachHeader(final BaseFragment fragment, ViewGroup contentView, AccountDetailsAppbar appbar) {
        this.appbar = appbar;
        this.fragment = fragment;

        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        ViewGroup holder = (ViewGroup) contentView.findViewById(R.id.account_details_frame);
        // A new pager is inflated on each attachHeader call; passing false keeps the holder's
        // layout parameters without attaching it, and addView then attaches it.
        viewPager = (ViewPager) inflater.inflate(R.layout.account_details_view_pager, holder, false);
        holder.addView(viewPager);

        TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tabs);

        if (overviewAdapter == null) {
            overviewAdapter = new AccountDetailsOverviewListAdapter(fragment);
        }

        if (transactionAdapter == null) {
            transactionAdapter = new AccountDetailsTransactionListAdapter(fragment);
        }

        AccountDetailsFragment accountDetailsFragment = (AccountDetailsFragment) fragment;
        if (pagerAdapter == null) {
            AccountDetailsViewPagerAdapter adapter = new AccountDetailsViewPagerAdapter(accountDetailsFragment.getChildFragmentManager());
            AccountDetailsListFragment listFragment1;
            AccountDetailsListFragment listFragment2;
            // With no child fragments yet, fresh list fragments are made; otherwise the ones the
            // fragment manager kept are looked up by pager position, 0 for overview and 1 for
            // transactions.
            if(accountDetailsFragment.getChildFragmentManager().getFragments() == null || accountDetailsFragment.getChildFragmentManager().getFragments().isEmpty()) {
                listFragment1 = new AccountDetailsListFragment();
                listFragment2 = new AccountDetailsListFragment();
            } else {
                listFragment1 = getListFragment(0);
                listFragment2 = getListFragment(1);
            }

            listFragment1.setListAdapter(overviewAdapter);
            listFragment2.setListAdapter(transactionAdapter);
            // Only the transactions list receives the host's pagination scroll listener.
            listFragment2.setScrollListener(accountDetailsFragment.getPaginationListener());

            // Titles are added in page order, overview then transactions, and selectPage reads
            // them back by index for analytics.
            adapter.addFrag(listFragment1, accountDetailsFragment.getResources().getString(R.string.overview));
            adapter.addFrag(listFragment2, accountDetailsFragment.getResources().getString(R.string.transactions));

            pagerAdapter = adapter;
        }

        viewPager.setAdapter(pagerAdapter);
        final ViewPager pager = viewPager;
        tabLayout.setVisibility(View.VISIBLE);
        // false means the tabs are not rebuilt when the pager adapter's data set changes.
        tabLayout.setupWithViewPager(pager, false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Reselecting a tab does nothing, so a page is reported only when the selection
                // changes.
                pager.setCurrentItem(tab.getPosition());
                selectPage(pager, tab.getPosition());
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The first tab is already selected before the listener is added, so the overview page is
        // reported here once on setup.
        selectPage(pager, 0);
    }

    private AccountDetailsListFragment getListFragment(int id){
        // Matches the tag form FragmentPagerAdapter gives the fragment at a position, ending in :1
        // for the transactions tab; viewPager must already be set.
        String tag = "android:switcher:" + viewPager.getId() + ":" + id;
        return (AccountDetailsListFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void bindModel(AccountDetailsModel model) {
        RBCAccount account = model.account;
        appbar.setBalance(account.getBalance());
        appbar.setAccountName(account);
        appbar.setAccountNickName(account.getNickName());
        String accountNumber = AccountUtils.formatAccountNumber(account, account.getTypeName());
        appbar.setAccountNumber(accountNumber);

        overviewAdapter.clear();
        // Both adapters are cleared before either is repopulated, and both are notified only after
        // the subclasses have written their rows.
        transactionAdapter.clearRows();

        populateOverview(overviewAdapter, model);
        populateTransactions(transactionAdapter, model);

        overviewAdapter.notifyDataSetChanged();
        transactionAdapter.notifyDataSetChanged();
    }

    protected abstract void populateOverview(AccountDetailsOverviewListAdapter adapter, AccountDetailsModel model);
    protected abstract void populateTransactions(AccountDetailsTransactionListAdapter adapter, AccountDetailsModel model);

    /**
     * Moves the pager, then reports the page title at that index both to Analytics, keyed by
     * account type, and to the host fragment's screen tracking.
     */
    private void selectPage(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        String page = ((AccountDetailsViewPagerAdapter) pager.getAdapter()).getFragmentTitle(index);
        Analytics.trackScreen(((AccountDetailsFragment) fragment).getAccountType(), page);
        fragment.trackScreenHit(page);
    }

    public final String formatDate(String date) throws ParseException {
        Date date1 = dateFormat.parse(date);
        return DateUtils.formatDate(fragment.getResources(), date1);
    }

    /**
     * Same as formatDate, but returns defaultValue for null or unparseable input instead of
     * throwing.
     */
    public final String formatDateOr(String date, String defaultValue) {
        if (date != null) {
            try {
                return formatDate(date);
            } catch (ParseException ignored) {
            }
        }
        return defaultValue;
    }
}
