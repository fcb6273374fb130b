/*
 * Inflates the row layout that matches a ListItem type and wraps it in a ConfirmationViewHolder,
 * so every type shares the same binding code.
 */
package com.valvario.mobile.bud.movemoney.common.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvario.mobile.bud.R;

public class ViewHolderFactory {

    public static BaseViewHolder create(ViewGroup parent, int typeId) {
        View parentView = null;

        /* Row types as set on ListItem */
        switch (typeId) {
            // Types 0 and CONFIRM_MESSAGE share the standard row, type 2 uses the message layout,
            // and any other id leaves parentView null.
            case ListItem.CONFIRM_MESSAGE:
            case 0:
                parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_confirmation_control, parent, false);
                break;
            case 2:
                parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_confirmation_control_message, parent, false);
                break;
        }

        return new ConfirmationViewHolder(parentView);
    }
}
