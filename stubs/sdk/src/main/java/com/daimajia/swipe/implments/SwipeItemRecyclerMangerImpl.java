// Stands for the swipe-layout library (com.daimajia.swipe): keeps which rows of a RecyclerSwipeAdapter are open.
package com.daimajia.swipe.implments;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwipeItemRecyclerMangerImpl {

    private Attributes.Mode mode = Attributes.Mode.Single;
    /** Each bound swipe layout and the adapter position it shows now. */
    private final Map<SwipeLayout, Integer> shown = new HashMap<>();
    private final Set<Integer> openPositions = new HashSet<>();

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /** Called from onBindViewHolder: the row's swipe layout takes the open state of its new position. */
    public void bind(View itemView, int position) {
        final SwipeLayout layout = find(itemView);
        if (!shown.containsKey(layout)) {
            layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout opening) {
                    if (mode == Attributes.Mode.Single) {
                        for (SwipeLayout other : shown.keySet()) {
                            if (other != opening) {
                                other.close();
                            }
                        }
                    }
                }

                @Override
                public void onOpen(SwipeLayout opened) {
                    openPositions.add(shown.get(opened));
                }

                @Override
                public void onClose(SwipeLayout closed) {
                    openPositions.remove(shown.get(closed));
                }
            });
        }
        shown.put(layout, position);
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        // The library rebinds through its adapter, whereas here the rows already shown are opened
        // directly.
        for (Map.Entry<SwipeLayout, Integer> row : shown.entrySet()) {
            if (row.getValue() == position) {
                row.getKey().open();
            }
        }
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shown.keySet()) {
            layout.close();
        }
    }

    /**
     * The library finds the row's layout through the adapter's layout resource id, but here the
     * first SwipeLayout found depth-first is used.
     */
    private static SwipeLayout find(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwipeLayout layout = find(((ViewGroup) view).getChildAt(i));
            if (layout != null) {
                return layout;
            }
        }
        return null;
    }
}
