package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

/**
 * Class deals with the Undo snack bar. It has two callback methods for reporting the result
 * 1. onUndo -- when user clicks the UNDO button
 * 2. onDismissed -- when the snack bar view is detached from the window
 *
 */
public class UndoSnackBar {

    public interface UndoSnackBarListener{
        void onUndo();
        void onDismissed();
    }

    /**
     * Creates a snack bar for a deleted list item with an undo action.
     * @param listItem the item stored as the snack bar's tag
     * @param anchorView the view
     * @param context context
     * @param listener listener
     * @return Snackbar
     */
    public static Snackbar show(Object listItem, View anchorView, Context context, final UndoSnackBarListener listener){
            Snackbar snackbar = Snackbar.make(anchorView, context.getString(R.string.card_list_item_deleted), Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_action)).setTextColor(ContextCompat.getColor(context, R.color.theme_accent));
            snackbar.getView().setTag(listItem);
            snackbar.getView().setBackgroundColor(Color.DKGRAY);
            ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            String undoRosterString = context.getString(R.string.commom_undo);
            View.OnClickListener undoClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (listener != null){
                            listener.onUndo();
                    }
                }
            };
            // Undo action button
            TextView actionView = (TextView) snackbar.getView().findViewById(R.id.snackbar_action);
            // With an empty undo string the action is hidden and has no click listener.
            if (TextUtils.isEmpty(undoRosterString)) {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
            } else {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(undoRosterString);
                // The snackbar's own action runs the undo listener and then dismisses it.
                snackbar.setAction(undoRosterString, undoClickListener);
            }
            snackbar.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(View view) {
                }

                @Override
                public final void onViewDetachedFromWindow(View snackBarView) {
                    if (listener != null){
                            listener.onDismissed();
                    }
                }
            });
            return snackbar;
    }
}
