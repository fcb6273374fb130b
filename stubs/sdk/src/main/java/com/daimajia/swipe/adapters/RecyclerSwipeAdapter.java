// Stands for the swipe-layout library (com.daimajia.swipe): a RecyclerView adapter whose rows are swipe layouts.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.util.Attributes;

/**
 * The library's adapter also forwards openItem, closeAllItems and the like.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl();

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
