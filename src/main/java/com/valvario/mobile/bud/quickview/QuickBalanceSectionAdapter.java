/*
 * Renders the section headers of a RecyclerViewSectionAdapter from row_quickview_account_section,
 * each with a title and a timestamp line. The base class receives the layout and both view ids.
 * createItemViewHolder builds a SectionViewHolder from those ids, and bindSectionViewHolder fills
 * it with the Section found for the position. In credit-card mode, the header titled with the
 * credit-card string has its timestamp's bottom-alignment rule removed.
 */
package com.valvario.mobile.bud.quickview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;

public class QuickBalanceSectionAdapter extends RecyclerViewSectionAdapter {

    /**
     * Keeps the constructor's context for the string lookup during binding. Inflation uses the
     * base class's context field instead.
     */
    Context context2;
    boolean creditCardMode = false;

    public QuickBalanceSectionAdapter(Context context, boolean creditCardMode) {
        super(context, R.layout.row_quickview_account_section, R.id.txtTitle, R.id.txtTimestamp);
        this.creditCardMode = creditCardMode;
        this.context2 = context;
    }

    @Override
   public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context)
                .inflate(this.itemLayoutRes, parent, false);
        return new SectionViewHolder(itemView, this.titleViewId, this.descriptionViewId);
    }

    @Override
    public final void bindSectionViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = (Section) getSectionForPosition(position);
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.titleView.setText(section.title);
        sectionViewHolder.timestampView.setText(section.description);

        // The match is on the exact displayed title against the localised resource string, so only
        // the credit-card section's header is changed.
        if (creditCardMode && section.title.equals(context2.getString(R.string.qb_preview_credit_card))) {
            // The cast requires the timestamp's parent to be a RelativeLayout. Setting the params
            // back makes the layout pick up the removed rule.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sectionViewHolder.timestampView.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_BOTTOM);
            sectionViewHolder.timestampView.setLayoutParams(lp);
        }
    }

    /**
     * Adds nothing to the base Section; it only fixes the type that bindSectionViewHolder casts
     * to.
     */
    public static class Section extends RecyclerViewSectionAdapter.Section {

        public Section(String title, String description, RecyclerView.Adapter adapter) {
            super(title, description, adapter);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timestampView;

        public SectionViewHolder(View view, int titleViewId, int descriptionViewId) {
            super(view);

            titleView = (TextView) view.findViewById(titleViewId);
            timestampView = (TextView) view.findViewById(descriptionViewId);
        }
    }
}
