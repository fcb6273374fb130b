/*
 * Feeds the tools list its rows: each row is inflated from one row layout, given a title chosen by
 * its position, and wired to the click listener passed to the constructor. Every view holder it
 * creates shares that one listener. The row count comes from the list fragment's constant rather
 * than from any data set.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;

public class ToolsCalcsAdapter extends RecyclerView.Adapter {

    /* Tool Calculator adapter, provides data and returns item view holder */

    ToolsCalcsViewHolder.ToolsCalcClickListener clickListener;

    public ToolsCalcsAdapter(ToolsCalcsViewHolder.ToolsCalcClickListener listener) {
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tools_calcs_rows, parent, false);
        return new ToolsCalcsViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ToolsCalcsViewHolder vh = (ToolsCalcsViewHolder) holder;
        // Only positions 0 and 1 get a title here, so a larger row count would leave extra rows
        // showing whatever title their recycled holder last had.
        switch (position) {
            case 0:
                vh.titleView.setText(R.string.foreign_exchange_calc);
                // The holder's click handler sets calcNameRes again from the row position, so this
                // value lasts only until the row is tapped.
                vh.calcNameRes = R.string.foreign_exchange_calc;
                break;
            case 1:
                vh.titleView.setText(R.string.mortgage_payment_calc);
                vh.calcNameRes = R.string.mortgage_payment_calc;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // This count has to match the cases handled here and in the holder's click switch.
        return ToolsCalculatorsFragment.ITEMCOUNT;
    }
}
