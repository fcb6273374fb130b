/*
 * Section adapter for the history and sort lists: each Section pairs a title with its own row
 * adapter, and this class supplies the header rows, built from the history_section_header layout
 * with the title shown in txtHistorySectionHeader.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;

public class HistoryListSectionAdapter extends RecyclerViewSectionAdapter
{

    public HistoryListSectionAdapter(Context mContext)
    {
        super(mContext, R.layout.history_section_header, R.id.txtHistorySectionHeader,-1);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent)
    {
        // Inflates the layout kept by the superclass as itemLayoutRes; the holder then finds the
        // header TextView by titleViewId.
        View v = LayoutInflater.from(context).inflate(itemLayoutRes, parent,false);
        return new SectionViewHolder(v, titleViewId);
    }

    @Override
    public final void bindSectionViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast assumes the sections were set as HistoryListSectionAdapter.Section, as both
        // HistoryListManager and SortFragment do.
        Section section = (Section) getSectionForPosition(position);
        SectionViewHolder headerHolder = (SectionViewHolder) holder;
        headerHolder.headerText.setText(section.title);
    }

    public static class Section extends RecyclerViewSectionAdapter.Section
    {
        public Section(final String sectionTitle, final RecyclerView.Adapter sectionRowsAdapter)
        {
            super(sectionTitle, sectionRowsAdapter);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder
    {
        public TextView headerText;
        /**
         * Looks up the header TextView once, when the holder is created, so that binding only has
         * to set its text.
         */
        public SectionViewHolder(final View itemView, int resId)
        {
            super(itemView);
            headerText = (TextView) itemView.findViewById(resId);
        }
    }
}
