/*
 * RecyclerView adapter that lists budget categories, with an optional header view at the top. Each
 * row shows the category name, its goal and its current amount, formatted as currency cents. When
 * headerView is set, position 0 is the header and every category shifts down by one. For that
 * reason getItemViewType, getItemCount and onBindViewHolder all check headerView in the same way.
 */
package com.valvario.mobile.bud.native_alerts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.alerts.models.alertbody.BudgetCategory;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;

import java.util.List;

public class BudgetSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Held as given, not copied; getItemCount reads its size on every call.
     */
    List<BudgetCategory> categories;
    /**
     * Optional; when it is null the adapter shows the categories only.
     */
    View headerView;

    public BudgetSummaryAdapter(List<BudgetCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && headerView != null ?
                TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Exclude the header item, if any
        if (getItemViewType(position) == TYPE_ITEM) {
            final BudgetsViewHolder itemHolder = (BudgetsViewHolder) holder;
            // Minus one when the header occupies position 0; for example position 3 shows
            // categories.get(2).
            final BudgetCategory budget = categories.get(headerView != null ? position - 1 : position);

            itemHolder.titleView.setText(budget.getName());
            // The goal fills the first value column and the current amount fills the second.
            itemHolder.firstValueView.setText(CurrencyFormat.formatCents(new DollarAmount(budget.getGoal(), false)));
            itemHolder.secondValueView.setText(CurrencyFormat.formatCents(new DollarAmount(budget.getCurrent(), false)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder rowHolder;

        if (viewType == TYPE_HEADER) {
            // The same headerView instance is wrapped each time a header holder is created.
            rowHolder = new HeaderViewHolder(headerView);
        } else {
            // The row layout's root must be a RelativeLayout for this cast, and attachToRoot is
            // false because RecyclerView adds the view itself.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_budget_row_item, parent, false);
            rowHolder = new BudgetsViewHolder(view);
        }

        return rowHolder;
    }

    @Override
    public int getItemCount() {
        // For example, four categories with a header give five items, and without one they give
        // four.
        return categories.size() + (headerView != null ? 1 : 0);
    }

    /**
     * Looks up the three row TextViews once, when the holder is created, so binding only has to
     * set text.
     */
    public class BudgetsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView firstValueView;
        public TextView secondValueView;

        public BudgetsViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.budget_title);
            firstValueView = (TextView) view.findViewById(R.id.budget_first_value);
            secondValueView = (TextView) view.findViewById(R.id.budget_second_value);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View headerView) {
            super(headerView);
        }

    }

}
