/*
 * A two-tab screen for payments or transfers. Choosing a tab removes old banners, loads the list
 * through a new UpcomingListManager or HistoryListManager, and refreshes the options menu so the
 * sort action appears only on History. VIEW_TYPE and both sort maps are static, shared with
 * SortFragment and SortListAdapter, and outlive each instance. The history load reads them with
 * defaults of key 1 and Descending. The sort action replaces this fragment with SortFragment.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.controls.AccessibilityTabLayout;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Upcoming (post-dated) and history lists of payments or transfers, one tab each. The view type
 * comes from the "view_type" argument; the history sort chosen in SortFragment is kept per view
 * type in the static maps.
 */
@FragmentContentView(viewId = R.layout.fragment_transactions)
public class TransactionsFragment extends BaseFragment {

    /**
     * Static, and overwritten only when the argument is present. An instance created without it
     * keeps the type of the last one shown.
     */
    public static PaymentHistoryEnum VIEW_TYPE = PaymentHistoryEnum.PAYMENTS;
    public static Map<PaymentHistoryEnum, Integer> sortByIndexMap = new HashMap<>();
    public static Map<PaymentHistoryEnum, HistoryDataSort.SortOrder> sortOrderMap = new HashMap<>();

    private static final int TAB_UPCOMING = 0;
    private static final int TAB_HISTORY = 1;

    @Bind(R.id.tabs)
    AccessibilityTabLayout tabs;
    @Bind(R.id.tabContent)
    ViewGroup tabContent;

    /**
     * Not saved with instance state, so a recreated fragment starts on Upcoming.
     */
    private int selectedTab = TAB_UPCOMING;
    private HistoryListManager historyListManager;

    public static TransactionsFragment getNewInstance() {
        return new TransactionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("view_type") != null) {
            VIEW_TYPE = (PaymentHistoryEnum) getArguments().getSerializable("view_type");
        }
        setTitle(VIEW_TYPE == PaymentHistoryEnum.PAYMENTS ? R.string.transactions_title_payments : R.string.transactions_title_transfers);

        tabs.addTab(tabs.newTab().setText(R.string.transactions_tab_upcoming));
        tabs.addTab(tabs.newTab().setText(R.string.transactions_tab_history));
        // The tab is selected before the listener is attached, so no callback fires. The explicit
        // showTab below then loads the first list exactly once.
        tabs.getTabAt(selectedTab).select();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab();
    }

    private void showTab() {
        // An empty-state or error banner of the other tab is taken down first.
        for (int i = tabContent.getChildCount() - 1; i >= 0; i--) {
            if (tabContent.getChildAt(i) instanceof BannerFactory.Banner) {
                tabContent.removeViewAt(i);
            }
        }
        if (selectedTab == TAB_UPCOMING) {
            // Clearing the history manager makes scrollToTop do nothing while Upcoming is shown.
            historyListManager = null;
            new UpcomingListManager(this, getView()).loadUpcoming(getActivity(), VIEW_TYPE);
        } else {
            historyListManager = new HistoryListManager(this, getView());
            Integer sortBy = sortByIndexMap.get(VIEW_TYPE);
            HistoryDataSort.SortOrder sortOrder = sortOrderMap.get(VIEW_TYPE);
            historyListManager.load(getActivity(), VIEW_TYPE,
                    sortOrder != null ? sortOrder : HistoryDataSort.SortOrder.Descending,
                    sortBy != null ? sortBy : 1);
        }
        // Rebuilds the menu so that onCreateOptionsMenu decides again whether the sort action
        // shows for the new tab.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_transactions, menu);
        // The sort action shows only while History is the selected tab.
        menu.findItem(R.id.action_sort).setVisible(selectedTab == TAB_HISTORY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) {
            replaceFragment(SortFragment.getNewInstance(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when a new sort is applied: the history list, reloaded when this view comes back,
     * starts at its first row.
     */
    public void scrollToTop() {
        if (historyListManager != null) {
            historyListManager.scrollPosition = 0;
        }
    }
}
