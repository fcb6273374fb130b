package com.valvario.mobile.bud.di_ds;

import android.content.Intent;
import android.net.Uri;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.framework.IButtonAction;

/**
 * Button action that opens the online visit link in a browser.
 */
class DirectInvestingFragment$DidsSessionCompletionHandler$2
        implements IButtonAction {
    final DirectInvestingFragment.DidsSessionCompletionHandler handler;

    DirectInvestingFragment$DidsSessionCompletionHandler$2(final DirectInvestingFragment.DidsSessionCompletionHandler p1) {
        super();
        this.handler = p1;
    }

    @Override
    public final void performAction() {
        // The link comes from a string resource, so changing that resource changes the page that
        // is opened.
        this.handler.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((this.handler.fragment.getString(R.string.di_online_visit)))));
    }
}
