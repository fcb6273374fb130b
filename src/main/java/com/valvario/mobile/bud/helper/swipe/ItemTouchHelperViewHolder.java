package com.valvario.mobile.bud.helper.swipe;

/**
 * Marker interface for {@link RecyclerView.ViewHolder} classes used with the swipe helper.
 */
public interface ItemTouchHelperViewHolder {
}
