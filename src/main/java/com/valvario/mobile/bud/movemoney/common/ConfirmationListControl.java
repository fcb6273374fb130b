/*
 * A RecyclerView that sets up its own anonymous adapter over a private list of ListItem rows, with
 * an optional footer view as the last position. Row holders come from ViewHolderFactory by the
 * row's type, and the footer gets a FooterViewHolder. Every change to the rows or the footer ends
 * with notifyDataSetChanged, so the whole list binds again. The keyed methods act on the first row
 * whose LABEL equals the key and do nothing when no row matches.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.movemoney.common.viewholders.ConfirmationViewHolder;
import com.valvario.mobile.bud.movemoney.common.viewholders.FooterViewHolder;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.common.viewholders.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * List of label/value rows shown on confirmation screens, followed by an optional footer view.
 * Rows are found by their label (the "key").
 */
public class ConfirmationListControl extends RecyclerView {

    /**
     * Sentinel type for the footer position. A row whose own type was -1 would also get a
     * FooterViewHolder.
     */
    private static final int FOOTER_TYPE = -1;
    private final List<ListItem> items = new ArrayList<>();
    private View footer;

    public ConfirmationListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Positions past the last row can only be the footer, since getItemCount adds one
                // slot only when a footer is set. For example, with 3 rows and a footer, position
                // 3 returns FOOTER_TYPE.
                return position < items.size() ? items.get(position).getType() : FOOTER_TYPE;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == FOOTER_TYPE) {
                    return new FooterViewHolder(footer);
                }
                return ViewHolderFactory.create(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Footer holders, and any other holder that is not a ConfirmationViewHolder, are
                // not bound.
                if (holder instanceof ConfirmationViewHolder) {
                    ((ConfirmationViewHolder) holder).bind(items.get(position));
                }
            }

            @Override
            public int getItemCount() {
                return items.size() + (footer != null ? 1 : 0);
            }
        });
    }

    public final void setFooter(View footerView) {
        // A view can have only one parent, so the footer is detached from any earlier container
        // before the list takes it.
        if (footerView.getParent() != null) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        // Uses RecyclerView's LayoutParams at full width, so the footer spans the list like the
        // rows.
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer = footerView;
        getAdapter().notifyDataSetChanged();
    }

    public final void addItem(ListItem item) {
        items.add(item);
        getAdapter().notifyDataSetChanged();
    }

    public final void addItem(String label, String value) {
        // The third argument joins label and value with ". ", so "Amount" and "$5" give "Amount.
        // $5".
        addItem(ListItem.create(label, value, label + ". " + value));
    }

    public final void addItem(int type, String label, String value) {
        addItem(ListItem.create(type, label, value));
    }

    public final void addItem(int position, int type, int labelId, int valueId, boolean isLabelHtml, boolean isValueHtml) {
        // Inserts at position through insertItem rather than appending. The resource ids are
        // resolved against this view's context.
        insertItem(position, ListItem.create(getContext(), type, labelId, valueId, isLabelHtml, isValueHtml));
    }

    public final void insertItem(int position, ListItem item) {
        // The position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
        items.add(position, item);
        getAdapter().notifyDataSetChanged();
    }

    public final List<ListItem> getAllListItems() {
        // Returns a new list, so adding or removing entries there does not change the rows shown.
        // The ListItem objects themselves are shared.
        return new ArrayList<>(items);
    }

    public final void removeAllItems() {
        items.clear();
        getAdapter().notifyDataSetChanged();
    }

    public final void removeByKey(String key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            items.remove(index);
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void updateItemByKey(String key, ListItem item) {
        int index = indexOfKey(key);
        if (index >= 0) {
            items.set(index, item);
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void addValueByKey(String key, String value, String style) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // Appends a styled string to the row's existing content rather than replacing the row.
            items.get(index).addString(value, style);
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void updateContentDescription(String key, String contentDescription) {
        int index = indexOfKey(key);
        if (index >= 0) {
            // The field is written in place on the shared ListItem, and the rebind then shows it.
            items.get(index).contentDescription = contentDescription;
            getAdapter().notifyDataSetChanged();
        }
    }

    private int indexOfKey(String key) {
        for (int i = 0; i < items.size(); i++) {
            // The loop returns at the first matching label, so later rows with the same label
            // cannot be reached by key.
            if (items.get(i).get(ListItem.LABEL).equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
