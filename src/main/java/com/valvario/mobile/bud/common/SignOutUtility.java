/*
 * The single sign-on client and the timeout flag are cleared at once, before the server call, so
 * anything seen while the request runs starts fresh. The listener may be null and is called only
 * from the authentication manager's response, whatever that response holds.
 */
package com.valvario.mobile.bud.common;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.IServiceFactory;

/**
 * Signs the client out at the server, forgets the single sign-on client and ends any timeout in
 * progress.
 */
public class SignOutUtility {

    public interface signOutInterface {
        void onSignedOut();
    }

    public static void signOut(final signOutInterface listener) {
        SSOClientSessionManager.getInstance().setSessionToken(null);
        AndroidUtil.clearTimeoutState();
        ServiceLocator.getInstance().get(IServiceFactory.class).getAuthenticationManager().signOut(new AuthenticationResponseHandler() {
            @Override
            public void onResponse(Object response) {
                if (listener != null) {
                    listener.onSignedOut();
                }
            }
        });
    }
}
