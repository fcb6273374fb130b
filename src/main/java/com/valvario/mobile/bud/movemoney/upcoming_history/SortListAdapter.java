/*
 * Shows one group's SortContentClass rows as single-choice items. A row is checked when its id
 * matches the SortFragment field for that group. The constructor seeds that field from
 * TransactionsFragment's saved sort for the current VIEW_TYPE. A tap writes the tapped id back to
 * the field and binds every row again, so only one row stays checked. The static sort maps are
 * only read here, never written.
 */
package com.valvario.mobile.bud.movemoney.upcoming_history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice rows of one sort group: group 0 picks the sort key (SortFragment.sortindex),
 * group 1 the order (SortFragment.sortorder). The rows start on the sort in use.
 */
public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.SortViewHolder> {

    private final SortFragment sortFragment;
    private final List<SortContentClass> contents;
    private final int group;

    public SortListAdapter(SortFragment sortFragment, List<SortContentClass> contents, int group) {
        this.sortFragment = sortFragment;
        this.contents = contents;
        this.group = group;
        // When nothing is saved for VIEW_TYPE, the defaults are key id 1 and Descending. These
        // match what TransactionsFragment.showTab loads, so the checked rows agree with the list's
        // actual order.
        if (group == 0) {
            Integer sortBy = TransactionsFragment.sortByIndexMap.get(TransactionsFragment.VIEW_TYPE);
            sortFragment.sortindex = sortBy != null ? sortBy : 1;
        } else {
            HistoryDataSort.SortOrder order = TransactionsFragment.sortOrderMap.get(TransactionsFragment.VIEW_TYPE);
            // The order is kept as the enum ordinal, so the order rows must use ordinals as their
            // ids. For example, the row whose id equals Descending.ordinal() starts checked.
            sortFragment.sortorder = (order != null ? order : HistoryDataSort.SortOrder.Descending).ordinal();
        }
    }

    private int selectedId() {
        return group == 0 ? sortFragment.sortindex : sortFragment.sortorder;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        final SortContentClass content = contents.get(position);
        holder.label.setText(content.label);
        // Each bind reads the current selection afresh, so a row's check mark always follows the
        // SortFragment field.
        holder.label.setChecked(content.id == selectedId());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group == 0) {
                    sortFragment.sortindex = content.id;
                } else {
                    sortFragment.sortorder = content.id;
                }
                // A full rebind is needed to clear the check mark on the row that was selected
                // before.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView label;

        SortViewHolder(View itemView) {
            super(itemView);
            // The platform single-choice layout's text1 view is a CheckedTextView, which draws the
            // check mark.
            label = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }

    public static class SortContentClass {
        /**
         * Static, so it is shared by every screen until clear is called. add appends without
         * checking for duplicates.
         */
        public static List<SortContentClass> allContents = new ArrayList<>();
        public final int id;
        public final String label;

        public SortContentClass(int id, String label) {
            this.id = id;
            this.label = label;
        }

        public static void add(SortContentClass content) {
            allContents.add(content);
        }

        public static void clear() {
            allContents.clear();
        }
    }
}
