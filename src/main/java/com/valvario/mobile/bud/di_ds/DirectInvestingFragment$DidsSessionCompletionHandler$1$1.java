package com.valvario.mobile.bud.di_ds;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;

/**
 * Closes the screen once the sign-out response arrives, if the UI is still active.
 */
class DirectInvestingFragment$DidsSessionCompletionHandler$1$1
        implements AuthenticationResponseHandler {
    /**
     * This links back to the button action and from there to the owning fragment.
     */
    final DirectInvestingFragment$DidsSessionCompletionHandler$1 action;

    DirectInvestingFragment$DidsSessionCompletionHandler$1$1(final DirectInvestingFragment$DidsSessionCompletionHandler$1 p1) {
        super();
        this.action = p1;
    }

    @Override
    public final void onResponse(final Object p1) {
        // The response can arrive after the fragment's UI is gone, so the activity is closed only
        // while the UI is still active.
        if (this.action.handler.fragment.isUiActive()) {
            (this.action.handler.fragment).removeActivity(0);
        }
    }
}
