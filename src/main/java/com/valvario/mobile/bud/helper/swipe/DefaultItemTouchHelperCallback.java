/*
 * Turns ItemTouchHelper gestures on a RecyclerView into calls on an ItemTouchHelperAdapter. A
 * finished swipe sends the row's adapter position to onItemDismiss, and a move between rows of the
 * same view type goes to onItemMove. While a row is swiped it fades in proportion to how far it
 * has travelled, and clearView restores full opacity. Long-press drag is off, so a move only
 * happens if a drag is started some other way.
 */
package com.valvario.mobile.bud.helper.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Default ItemTouchHelper callback class.
 *
 */
public class DefaultItemTouchHelperCallback extends ItemTouchHelper.Callback {

    protected final ItemTouchHelperAdapter adapter;

    /**
     * Simple constructor.
     *
     * @param adapter The adapter which this {@link ItemTouchHelper.Callback} will delegate to.
     */
    public DefaultItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Enable or disable item longPressDrag feature.
     *
     * @return false if you want to disable longPressDrag feature.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Enable or disable item swipe feature.
     *
     * @return false if you want to disable swipe feature.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        // START and END allow swipes in either horizontal direction and follow the layout
        // direction. UP and DOWN only take effect once a drag is started.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; //vertical movement
        int swipeFlags = (ItemTouchHelper.START | ItemTouchHelper.END ); //horizontal movement
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses a move across view types, so ItemTouchHelper treats the move as
        // not having happened.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // Example: on a 400 px wide row swiped 100 px either way, alpha is 1 - 100/400 = 0.75.
            // At a full-width swipe it reaches 0.
            float alpha = 1.0f - Math.abs(dX) / (float) itemView.getWidth();
            itemView.setAlpha(alpha);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }
    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A recycled row would otherwise keep the faded alpha left by the swipe.
        viewHolder.itemView.setAlpha(1.0f);
    }
}
