package com.valvario.mobile.bud.helper.swipe;

/**
 * Interface to notify an item {@link RecyclerView.Adapter} of changes induced by a
 * {@link ItemTouchHelper.Callback}.
 * <p/>
 * Implementations can decide how each action is applied.
 */
public interface ItemTouchHelperAdapter {
    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);

    /**
     * Positions are adapter positions before the move.
     */
    void onItemMove(int fromPosition, int toPosition);

}
