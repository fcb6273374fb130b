/*
 * Plain RecyclerView holder that only wraps the given view and binds nothing.
 */
package com.valvario.mobile.bud.movemoney.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {
        super(view);
    }

}
