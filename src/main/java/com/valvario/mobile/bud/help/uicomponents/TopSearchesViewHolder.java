/*
 * Holds one row view and looks up its title and header text views once, at construction. Adapters
 * then bind the row without repeated findViewById lookups.
 */
package com.valvario.mobile.bud.help.uicomponents;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

/**
 * ViewHolder class for Search and suggestions
 *
 */
public class TopSearchesViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView headerText;

    public TopSearchesViewHolder(View itemView) {
        super(itemView);

        headerText = (TextView) itemView.findViewById(R.id.headerText);
        titleText = (TextView) itemView.findViewById(R.id.title);
    }
}
