package com.valvario.mobile.bud.di_ds;

import com.valvario.mobile.bud.framework.IButtonAction;

/**
 * Button action that signs the user out through the authentication service.
 */
class DirectInvestingFragment$DidsSessionCompletionHandler$1
        implements IButtonAction {
    /**
     * This is the completion handler whose fragment provides the service factory and receives the
     * result.
     */
    final DirectInvestingFragment.DidsSessionCompletionHandler handler;

    DirectInvestingFragment$DidsSessionCompletionHandler$1(final DirectInvestingFragment.DidsSessionCompletionHandler p1) {
        super();
        this.handler = p1;
    }

    @Override
    public final void performAction() {
        // Sign-out runs without waiting for a result, and the screen is closed later in the
        // response handler.
        this.handler.fragment.serviceFactory.getAuthenticationManager()
                .signOut(new DirectInvestingFragment$DidsSessionCompletionHandler$1$1(this));
    }
}
