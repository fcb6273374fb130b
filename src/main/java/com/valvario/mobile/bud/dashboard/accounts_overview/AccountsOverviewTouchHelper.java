/*
 * Drives drag-and-drop on the edit accounts grid, working with AccountsOverviewListEditAdapter and
 * its fragment. A long press starts a drag, which shows the delete area and tracks the dragged
 * card's position in the fragment. If more than one account remains and the card is released below
 * the grid, it slides out, and the adapter's onItemDismiss then deletes the account. The animating
 * flag is shared by onChildDraw, the animation listener and clearView, so the view is reset only
 * after the slide-out ends.
 */
package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.helper.swipe.DefaultItemTouchHelperCallback;

/**
 * Touch helper to reorder the standard accounts grid.
 */
public class AccountsOverviewTouchHelper extends DefaultItemTouchHelperCallback {

    /**
     * Same adapter passed to the superclass; its recyclerView, fragment and accounts fields are
     * read directly here.
     */
    AccountsOverviewListEditAdapter editAdapter;
    /**
     * Set when a released card starts sliding out and cleared when the slide ends; while set,
     * clearView does nothing and later draws start no second animation.
     */
    boolean animating;
    RecyclerView recyclerView;
    /**
     * Extra pixels below the grid's bottom that the card's lower edge must pass; at 0, crossing
     * the bottom edge is enough.
     */
    int overlapOffset = 0;
    TranslateAnimation slideAnimation;


    public AccountsOverviewTouchHelper(AccountsOverviewListEditAdapter adapter) {
        super(adapter);
        editAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe gestures never start, so in this class a card can only be removed by the
        // drag-to-bottom path in onChildDraw.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;

        // don't move add button
        if (viewHolder instanceof AccountsOverviewListEditAdapter.AddViewHolder) {
            // Zero flags means the add cell can be neither dragged nor swiped.
            return 0;
        }

        // every other position is movable
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // On drag start the delete area appears; clearView hides it again.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            final AccountsOverviewListEditAdapter adapter = editAdapter;
            UtilsAccessibility.announceReordering(adapter.recyclerView);
            adapter.fragment.showDeleteArea();
        }

    }


    @Override
    public void onChildDraw(Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, final boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(recyclerView.getContext(), R.color.dashboard_accounts_background));

            // raise the dragged item
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.itemView.setElevation(60);
            }

            final AccountsOverviewListEditAdapter adapter = editAdapter;
            final int position = viewHolder.getAdapterPosition();
            // Updated on every drag frame so fragment.deleteAccount acts on the dragged card's
            // current position.
            adapter.fragment.setEditPosition(position);
        }

        // deleting is only possible while more than one account remains
        if (editAdapter.accounts.size() > 1) {
            // Example: the grid bottom is at 800, the card top is at 700 and its height is 150, so
            // 850 > 800 and the card counts as over the delete area.
            if(viewHolder.itemView.getY() + viewHolder.itemView.getMeasuredHeight() > recyclerView.getBottom()+overlapOffset ){
                // the item has been dragged below the grid, towards the delete area
                final AccountsOverviewListEditAdapter adapter = editAdapter;

                // Ensure no updated-like sounds play before view is actually removed
                if (adapter.recyclerView != null) {
                    // Announce the delete area, then hide the grid from accessibility so update
                    // sounds do not play before removal.
                    adapter.recyclerView.setContentDescription(adapter.fragment.getText(R.string.dashboard_delete_area_access));
                    adapter.recyclerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    adapter.recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }

                // False once the finger is lifted; ItemTouchHelper keeps calling onChildDraw while
                // it animates the release.
                if (!isCurrentlyActive) {

                    // Slides the card down by twice the grid's bottom coordinate over 800 ms.
                    slideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, recyclerView.getBottom()*2);
                    slideAnimation.setDuration(800);

                    // start the slide-out animation only once
                    if (!animating)
                        viewHolder.itemView.startAnimation(slideAnimation);

                    animating = true;
                    slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // slide delete arrow down
                            final AccountsOverviewListEditAdapter adapter = editAdapter;
                            adapter.fragment.slideDownDeleteIcon();

                            // block ui interaction while animation plays
                            adapter.fragment.getParentActivity().blockUIClicks();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Cleared first so the clearView call below is not skipped.
                            animating = false;

                            // allow touch interaction again from within method

                            editAdapter.onItemDismiss(viewHolder.getAdapterPosition());
                            clearView(recyclerView, viewHolder);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // don't call the super method
                    return;
                }
            } else {
                // The card is still over the grid, so this frame is announced as reordering.
                UtilsAccessibility.announceReordering(editAdapter.recyclerView);
            }
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

        // ItemTouchHelper calls this at drop, while the slide-out may still run; the animation
        // listener calls it again when the slide ends.
        if (!animating) {

            if (recyclerView != null) {
                super.clearView(recyclerView, viewHolder);
                // Rebinds every cell so text, content descriptions and the add cell match the new
                // order or the deletion.
                recyclerView.getAdapter().notifyDataSetChanged();

                // reset elevation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.itemView.setElevation(0);
                }

                // Restores the white background that replaced the drag colour set in onChildDraw.
                recyclerView.setBackgroundColor(ContextCompat.getColor(recyclerView.getContext(), R.color.white));

                viewHolder.itemView.clearAnimation();

                // hide delete icon
                editAdapter.fragment.hideDeleteArea();

                // make the grid accessible again
                if (editAdapter.recyclerView != null) {
                    // Removes the delete-area description and makes the grid readable by
                    // accessibility services again.
                    editAdapter.recyclerView.setContentDescription(null);
                    editAdapter.recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            }
        }
    }

}
