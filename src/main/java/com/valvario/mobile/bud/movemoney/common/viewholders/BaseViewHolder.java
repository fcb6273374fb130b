/*
 * Abstract RecyclerView holder that ViewHolderFactory returns and ConfirmationViewHolder extends.
 */
package com.valvario.mobile.bud.movemoney.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
