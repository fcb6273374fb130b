package com.valvario.mobile.bud.quickview;

import com.valvario.mobile.bud.framework.IButtonAction;

/**
 * Button action that does nothing; it keeps a reference to the holder it came from.
 */
class QBSetUpListAdapter$QBViewHolder$2 implements IButtonAction {
    final QBSetUpListAdapter.QBViewHolder holder;

    QBSetUpListAdapter$QBViewHolder$2(QBSetUpListAdapter.QBViewHolder holder2) {
        this.holder = holder2;
    }

    @Override
    public final void performAction() {
        //do nothing
    }
}
