/*
 * Shows account labels in a RecyclerView with alternating row backgrounds and a selected style for
 * the row matching selectedAccountId. Taps, drag starts, moves and removals go to the
 * EventListener, which the owning fragment uses to keep its parallel card list in the same order.
 * A removal is held as pending in softRemovedItem, removedPosition and removedIndex until the undo
 * snackbar is dismissed or another row is removed; undo puts the label back instead. The listener
 * must be assigned, and the adapter attached to its RecyclerView, before the user can interact,
 * since several paths call them without a null check.
 */
package com.valvario.mobile.bud.signin;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.UndoSnackBar;
import com.valvario.mobile.bud.helper.swipe.ItemTouchHelperAdapter;
import com.valvario.mobile.shared.CurrencyFormat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter implements View.OnClickListener, ItemTouchHelperAdapter {
    /**
     * The caller's list is kept as given and changed in place by moves, removals and undo.
     */
    private List<String> accountNumbers;
    /**
     * Matched by substring against each label, so a masked id also selects a label of the form
     * "nickname (masked id)".
     */
    String selectedAccountId;
    /**
     * Set in onAttachedToRecyclerView; onClick uses it to turn a row view into a position, and
     * announcements use it as their target.
     */
    RecyclerView recyclerView;
    EventListener listener;
    /**
     * Weak references do not keep the context or layout alive; get() can return null, and then
     * onItemDismiss shows no snackbar.
     */
    WeakReference<Context> contextRef;
    private WeakReference<CoordinatorLayout> layoutRef;
    /**
     * -1 while no removal is pending; otherwise it is the index passed to onItemRemove.
     */
    private int removedIndex = -1;
    /**
     * Holds the last holder created. Every row inflates the same layout, so onClick only reads
     * view ids from it, and those ids are the same in every row.
     */
    private ViewHolder currentViewHolder;
    /**
     * Non-null only while a removed label is waiting to be committed or undone.
     */
    private String softRemovedItem;
    /**
     * Position where undo reinserts the label.
     */
    private int removedPosition;

    /**
     * Shared handler. Each snackbar's own listener forwards here only while its removal is still
     * the pending one.
     */
    private UndoSnackBar.UndoSnackBarListener undoListener = new UndoSnackBar.UndoSnackBarListener() {
        @Override
        public void onUndo() {
            // Does nothing once the removal has been committed or undone.
            if (softRemovedItem != null){
                // Reinserting at the old index restores the order. For example, removing index 2
                // from [a,b,c,d] gives [a,b,d], and undo gives [a,b,c,d] again.
                accountNumbers.add(removedPosition, softRemovedItem);
                softRemovedItem = null;
                notifyItemInserted(removedPosition);
                // Lets the listener drop its pending card, so a later commit does not remove it.
                listener.onItemSoftRemoveUndo();
            }
        }

        @Override
        public void onDismissed() {
            commitPendingRemoval();
        }
    };

    /**
     * Ids are resolved once here and passed to every ViewHolder.
     */
    private final int cardNumberViewId;
    private final int deleteIconViewId;
    private final int dragIconViewId;

    public CardListAdapter(List<String> accountNumbers, Context context, CoordinatorLayout layout) {
        this.accountNumbers = accountNumbers;
        cardNumberViewId = R.id.card_number;
        deleteIconViewId = R.id.delete_icon;
        dragIconViewId = R.id.drag_icon;
        contextRef = new WeakReference<>(context);
        layoutRef = new WeakReference<>(layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        currentViewHolder = new ViewHolder(view, cardNumberViewId, dragIconViewId, deleteIconViewId);
        return currentViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        String accountNumber = accountNumbers.get(position);
        // A null label leaves the row showing whatever it was last bound to.
        if (accountNumber != null) {
            // Even positions get one drawable and odd positions the other, e.g. rows 0 and 2 share
            // a background.
            int rowBackground = (position % 2 == 0) ? R.drawable.bg_list_item_even : R.drawable.bg_list_item_odd;
            Context context = contextRef.get();
            viewHolder.itemView.setBackground(ContextCompat.getDrawable(context, rowBackground));
            // Selection is a substring test, so it depends on selectedAccountId having the same
            // masked form as the labels.
            if (selectedAccountId != null && accountNumber.contains(selectedAccountId)) {
                viewHolder.itemView.setSelected(true);
                viewHolder.cardNumberView.setTextAppearance(contextRef.get(), R.style.sign_in_cards_list_item_selected);
            } else {
                viewHolder.cardNumberView.setTextAppearance(contextRef.get(), R.style.sign_in_cards_list_item);
            }
            viewHolder.cardNumberView.setText(accountNumber);
            viewHolder.dragIcon.setContentDescription(contextRef.get().getText(R.string.access_start_drag));
            // The spoken description is the spaced-out label followed by the double-tap hint.
            viewHolder.itemView.setContentDescription(CurrencyFormat.spaceOutCharacters(accountNumber) + contextRef.get().getText(R.string.access_double_tap_select));

            // Replaced on every bind. Pressing down on the handle starts the drag at once through
            // the listener; returning false leaves the event unconsumed.
            viewHolder.dragIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        if (contextRef.get() != null) {
                            UtilsAccessibility.announceReordering(recyclerView);
                        }
                        listener.onDragStart(viewHolder);

                    }
                    return false;
                }
            });

            // The adapter handles clicks for every row; onClick works out which row and which view
            // was tapped.
            viewHolder.cardNumberView.setOnClickListener(this);
            viewHolder.deleteIcon.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        return accountNumbers.size();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // The listener is called before the swap, so it applies the same positions to its own list
        // while both lists are still in step.
        if (listener != null) {
            listener.onItemMove(fromPosition, toPosition);
        }
        // For adjacent positions a swap is the same as a move. For example, [a,b,c] with 1→2
        // becomes [a,c,b].
        Collections.swap(accountNumbers, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (contextRef.get() != null) {
            // The announcement reports the new position out of the list size, e.g. 2 of 3 when the
            // target index is 1.
            UtilsAccessibility.announcePosition(recyclerView.findViewHolderForAdapterPosition(fromPosition).itemView, toPosition, accountNumbers.size());
        }
    }

    @Override
    public final void onItemDismiss(final int position) {
        // The row leaves this list at once. The listener's own list keeps the item until
        // onItemRemove, so the stored index still matches there. A removal still pending from an
        // earlier row is committed first, as its snackbar is replaced by this one.
        commitPendingRemoval();
        removedPosition = position;
        softRemovedItem = accountNumbers.get(position);
        removedIndex = position;
        accountNumbers.remove(position);
        notifyItemRemoved(position);

        listener.onItemSoftRemove(position);
        Context context = contextRef.get();
        CoordinatorLayout layout = layoutRef.get();
        Snackbar snackbar = null;
        if (context != null && layout != null){
            // Each snackbar acts only on its own removal, so a replaced one, dismissed later,
            // neither commits nor undoes the newer removal.
            final String removedItem = softRemovedItem;
            snackbar = UndoSnackBar.show(position, layout, context, new UndoSnackBar.UndoSnackBarListener() {
                @Override
                public void onUndo() {
                    if (softRemovedItem == removedItem) {
                        undoListener.onUndo();
                    }
                }

                @Override
                public void onDismissed() {
                    if (softRemovedItem == removedItem) {
                        undoListener.onDismissed();
                    }
                }
            });
        }
        // The removal is committed once the undo snackbar is dismissed
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        View view;
        // A tap on the row itself is used as is. Otherwise the tapped child's RelativeLayout
        // parent stands for the row, and any other tap is ignored.
        if (v.getId() == currentViewHolder.itemView.getId()) {
            view = v;
        } else {
            if (v.getParent() instanceof RelativeLayout) {
                view = (View) v.getParent();
            } else {
                return;
            }
        }
        // Layout position of the row, which indexes accountNumbers.
        int position = recyclerView.getChildLayoutPosition(view);
        if (v.getId() == currentViewHolder.cardNumberView.getId()) {
            v.setSelected(true);
            // Stores the whole label, so the substring test in onBindViewHolder matches this row.
            selectedAccountId = accountNumbers.get(position);
            listener.onItemClick(position);
            // Rebinds every row, so the selected text style moves to the tapped row.
            notifyItemRangeChanged(0, getItemCount());
        } else if (v.getId() == currentViewHolder.deleteIcon.getId()) {
            // The delete icon takes the same pending-removal path as a swipe.
            onItemDismiss(position);
        }
    }

    /**
     * Callbacks to the owner. Positions refer to the adapter's list as it was at the moment of the
     * event.
     */
    public interface EventListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemClick(int position);

        void onItemRemove(int position);

        void onItemSoftRemove(int position);

        void onItemSoftRemoveUndo();

        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Looks up the label, delete icon and drag handle once per row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNumberView;
        public View deleteIcon;
        public View dragIcon;

        public ViewHolder(View itemView, int cardNumberViewId, int dragIconViewId, int deleteIconViewId) {
            super(itemView);
            this.cardNumberView = (TextView) itemView.findViewById(cardNumberViewId);
            this.deleteIcon = itemView.findViewById(deleteIconViewId);
            this.dragIcon = itemView.findViewById(dragIconViewId);
        }
    }

    /**
     * Synchronized, since snackbar callbacks and new dismissals both reach this method. It has no
     * effect without a pending removal or a listener. Clearing the state after the callback makes
     * a second call a no-op.
     */
    private synchronized void commitPendingRemoval(){
        if (softRemovedItem != null && listener != null) {
            listener.onItemRemove(removedIndex);
            softRemovedItem = null;
            removedIndex = -1;
        }
    }
}
