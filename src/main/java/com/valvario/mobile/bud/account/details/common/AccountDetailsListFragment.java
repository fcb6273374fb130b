/*
 * Hosts a vertical list whose adapter and optional scroll listener are set by a caller before the
 * view exists. onViewCreated wires both into the RecyclerView with a linear layout and, on newer
 * platforms, places the list after the floating menu toggle in accessibility traversal.
 */
package com.valvario.mobile.bud.account.details.common;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

/**
 * Fragment that shows a RecyclerView backed by the adapter handed to it.
 */
@FragmentContentView(viewId = R.layout.account_details_list)
public class AccountDetailsListFragment extends BaseFragment {

    /**
     * Optional; when null the list gets no scroll listener. It is only read in onViewCreated, so
     * it must be set before the view is created.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView.Adapter<?> adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);

        if (scrollListener != null) {
            listView.addOnScrollListener(scrollListener);
        }

        // setAccessibilityTraversalAfter exists from API 22, so older devices skip it and keep the
        // default traversal order.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            listView.setAccessibilityTraversalAfter(R.id.fab_menu_toggle);
        }
    }

    @Override
    public boolean isTrackedScreenHit() {
        // Always false; the tabbed adapter reports page views through the parent fragment's
        // trackScreenHit instead.
        return false;
    }

    /**
     * Stores the adapter for the next onViewCreated; a call made after the view exists does not
     * reach the current RecyclerView.
     */
    public void setListAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
