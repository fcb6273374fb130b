/*
 * Screen for choosing how the history list is sorted. It shows two sections built from
 * SortListAdapter rows: the sort field, with ids 1 to 5, and the sort order, with ids taken from
 * SortOrder ordinals. Apply writes the chosen index and order into TransactionsFragment's static
 * maps under the current VIEW_TYPE, asks the transactions fragment to scroll to the top, and goes
 * back.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.sort_history_fragment)
public class SortFragment extends BaseFragment {


    @Bind(R.id.recyclerSort)
    RecyclerView recyclerSort;
    @Bind(R.id.btnApplyNow)
    Button btnApplyNow;
    /**
     * On Apply, 0 becomes Ascending and any other value becomes Descending.
     */
    protected int sortorder = 0;          //whether it is an ascending or descending sort
    /**
     * Stored unchanged as the sort index; HistoryListManager reads the values 1 to 5 as sort
     * fields and shows any other value unsorted.
     */
    protected int sortindex = 0;
    private List<HistoryListSectionAdapter.Section> sections;
    HistoryListSectionAdapter adapter;
    TransactionsFragment transactionsFragment;

    /**
     * Keeps a reference to the calling TransactionsFragment so that Apply can scroll it to the
     * top.
     */
    public static SortFragment getNewInstance(TransactionsFragment pTransactionsFragment) {
        SortFragment sort = new SortFragment();
        sort.transactionsFragment = pTransactionsFragment;
        return sort;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Payments and transfers both get the same title.
        if (TransactionsFragment.VIEW_TYPE == PaymentHistoryEnum.PAYMENTS) {
            //From pay history
            setTitle(R.string.transaction_movemoney_history);
        } else if (TransactionsFragment.VIEW_TYPE == PaymentHistoryEnum.TRANSFERS) {
            //From transfer history
            setTitle(R.string.transaction_movemoney_history);
        }
        getArguments();

        LinearLayoutManager recycleLayout = new LinearLayoutManager(getActivity());
        recyclerSort.setHasFixedSize(true);
        recyclerSort.setLayoutManager(recycleLayout);

        //clear the contents on each call
        SortListAdapter.SortContentClass.clear();
        // These ids match the sortBy codes in HistoryListManager.displayHistory: 1 date, 2 payee,
        // 3 amount, 4 account type, 5 source.
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(1, getString(R.string.sort_date)));
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(2, getString(R.string.sort_payee)));
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(3, getString(R.string.sort_amount)));
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(4, getString(R.string.sort_from_acocunt)));
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(5, getString(R.string.sort_source)));

        sections = new ArrayList<>();
        SortListAdapter sortlist =  new SortListAdapter(this, SortListAdapter.SortContentClass.allContents, 0);
        sections.add(new HistoryListSectionAdapter.Section(getString(R.string.sort_by), sortlist));

        // A new list is assigned instead of calling clear, so the list object already passed to
        // the first adapter keeps its five field rows.
        SortListAdapter.SortContentClass.allContents = new ArrayList<>();
        // Ascending and Descending use their ordinals as ids, so these rows carry different ids
        // from the field rows.
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(HistoryDataSort.SortOrder.Ascending.ordinal(), getString(R.string.sort_ascending)));
        SortListAdapter.SortContentClass.add(new SortListAdapter.SortContentClass(HistoryDataSort.SortOrder.Descending.ordinal(), getString(R.string.sort_descending)));

        // This adapter gets 1 as its last argument and the field adapter gets 0.
        SortListAdapter sortlist2 =  new SortListAdapter(this, SortListAdapter.SortContentClass.allContents, 1);
        sections.add(new HistoryListSectionAdapter.Section(getString(R.string.sort_order), sortlist2));

        adapter = new HistoryListSectionAdapter(getActivity());
        RecyclerViewSectionAdapter.Section[] dummy = new RecyclerViewSectionAdapter.Section[sections.size()];
        adapter.setSections(sections.toArray(dummy));
        recyclerSort.setAdapter(adapter);
    }

    @OnClick(R.id.btnApplyNow)
    public void btnApplyNowClick() {
        // Keyed by view type, so payment history and transfer history each keep their own sort
        // settings.
        TransactionsFragment.sortByIndexMap.put(TransactionsFragment.VIEW_TYPE, sortindex);
        TransactionsFragment.sortOrderMap.put(TransactionsFragment.VIEW_TYPE, sortorder == 0 ? HistoryDataSort.SortOrder.Ascending : HistoryDataSort.SortOrder.Descending);
        if (transactionsFragment != null) {
            transactionsFragment.scrollToTop();
        }
        // Returns to the previous screen once the new settings are stored.
        goBack();
    }
}
