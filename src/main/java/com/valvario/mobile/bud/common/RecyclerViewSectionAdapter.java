/*
 * Flattens an array of sections into one list. Each section takes one header position followed by
 * its adapter's rows, and the footer, when footerView is set, takes the last position.
 * getSectionForPosition and rowPosition both walk the sections, subtracting each one's row count
 * plus one, and the type, create and bind methods all rely on that walk. Inner adapters' view
 * types are renumbered through rowTypes, so two adapters that both use type 0 never share holders.
 * Any change in any section's adapter redraws the whole list.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after the other, each under a section header built from
 * itemLayoutRes, with an optional footer view at the end.
 */
public class RecyclerViewSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context context;
    protected int itemLayoutRes;
    protected int titleViewId;
    protected int descriptionViewId;
    public View footerView;

    /**
     * Starts as an empty array, so before setSections getItemCount returns 0, or 1 when a footer
     * is set.
     */
    private Section[] sections = new Section[0];
    /**
     * The row types of the sections' adapters, as {adapter, view type}; a row's type here is its
     * index plus 2.
     */
    private final List<Object[]> rowTypes = new ArrayList<>();

    public RecyclerViewSectionAdapter(Context context, int itemLayoutRes, int titleViewId, int descriptionViewId) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.titleViewId = titleViewId;
        this.descriptionViewId = descriptionViewId;
    }

    public static class Section {
        public String title;
        public String description;
        RecyclerView.Adapter adapter;
        BaseActivity activity;
        boolean isHeading;

        public Section(String title, RecyclerView.Adapter adapter) {
            this(title, null, adapter);
        }

        public Section(String title, String description, RecyclerView.Adapter adapter) {
            this(title, description, adapter, null, false);
        }

        /**
         * @param activity when given, tapping the description leads to sign-in
         * @param isHeading the title is announced as a heading
         */
        public Section(String title, String description, RecyclerView.Adapter adapter, BaseActivity activity, boolean isHeading) {
            this.title = title;
            this.description = description;
            this.adapter = adapter;
            this.activity = activity;
            this.isHeading = isHeading;
        }
    }

    /**
     * Each change in a section's adapter is turned into a full redraw, because a range inside one
     * section adapter sits at a different position here once earlier headers and sections are
     * counted.
     */
    public void setSections(Section[] sections) {
        this.sections = sections;
        for (Section section : sections) {
            section.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * @return the section whose header or rows are at the given adapter position, or null for the
     * footer
     */
    public Section getSectionForPosition(int position) {
        // Example with sections of 3 and 2 rows: position 0 is header A, 1–3 are A's rows, 4 is
        // header B, 5–6 are B's rows and 7 is the footer. For 5: 5 > 3, so it becomes 5 − 4 = 1,
        // and 1 ≤ 2 gives B. For 7: 7 − 4 = 3 > 2, then 3 − 3 = 0, the loop ends and null is
        // returned.
        for (Section section : sections) {
            if (position <= section.adapter.getItemCount()) {
                return section;
            }
            position -= section.adapter.getItemCount() + 1;
        }
        return null;
    }

    /**
     * @return the position within its section's adapter, or -1 for a header or the footer
     */
    private int rowPosition(int position) {
        for (Section section : sections) {
            if (position <= section.adapter.getItemCount()) {
                // Here position counts from the section's header, with 0 being the header itself,
                // so subtracting one gives the adapter row, or −1 for the header. In the example
                // above, position 5 becomes 1 and maps to row 0 of B.
                return position - 1;
            }
            position -= section.adapter.getItemCount() + 1;
        }
        return -1;
    }

    /**
     * Used for every section header. It is inflated without attaching, because the RecyclerView
     * adds the view itself.
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false)) {
        };
    }

    public void bindSectionViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Section section = getSectionForPosition(position);
        TextView title = (TextView) holder.itemView.findViewById(titleViewId);
        title.setText(section.title);
        // With isHeading set, the access_heading string is added to the content description only.
        // Accessibility services hear it as a heading while the visible text stays the plain
        // title.
        title.setContentDescription(section.isHeading ? section.title + " " + context.getString(R.string.access_heading) : section.title);
        // A descriptionViewId of zero or less means the header layout has no description view. A
        // null description is hidden with GONE so it takes no space.
        TextView description = descriptionViewId > 0 ? (TextView) holder.itemView.findViewById(descriptionViewId) : null;
        if (description != null) {
            description.setText(section.description);
            description.setVisibility(section.description != null ? View.VISIBLE : View.GONE);
            // The listener is set or cleared on every bind because holders are reused. Otherwise a
            // recycled header could keep another section's sign-in tap.
            description.setOnClickListener(section.activity == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    section.activity.navigateTo(NavDrawerItem.SIGN_IN);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One header per section plus its rows. With 3 and 2 rows and a footer this gives 1 + 4 +
        // 3 = 8.
        int count = footerView != null ? 1 : 0;
        for (Section section : sections) {
            count += section.adapter.getItemCount() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Numbering: 0 is a header, 1 is the footer, and 2 onward is the rowTypes index plus 2.
        Section section = getSectionForPosition(position);
        if (section == null) {
            return TYPE_FOOTER;
        }
        int row = rowPosition(position);
        if (row < 0) {
            return TYPE_SECTION;
        }
        int type = section.adapter.getItemViewType(row);
        for (int i = 0; i < rowTypes.size(); i++) {
            // Adapters are compared by identity. A pair not seen before is appended, so numbers
            // are handed out in the order rows are first asked about and stay the same for the
            // life of this adapter.
            if (rowTypes.get(i)[0] == section.adapter && (int) rowTypes.get(i)[1] == type) {
                return i + 2;
            }
        }
        rowTypes.add(new Object[]{section.adapter, type});
        return rowTypes.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return createItemViewHolder(parent);
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        // Reverses the index-plus-2 numbering. RecyclerView asks getItemViewType for a position
        // before creating a holder of that type, so the entry already exists.
        Object[] rowType = rowTypes.get(viewType - 2);
        return ((RecyclerView.Adapter) rowType[0]).onCreateViewHolder(parent, (int) rowType[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        // The footer view is supplied ready-made, so there is nothing to bind.
        if (section == null) {
            return;
        }
        int row = rowPosition(position);
        if (row < 0) {
            bindSectionViewHolder(holder, position);
        } else {
            section.adapter.onBindViewHolder(holder, row);
        }
    }
}
