/*
 * Implements IServiceFactory by passing the stored Context to AuthenticationManagerImpl.initialize
 * on each getAuthenticationManager call.
 */
package com.valvario.mobile.bud.framework.services;

import android.content.Context;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.Impl.AuthenticationManagerImpl;

public class ServiceFactory implements IServiceFactory {
    Context context;

    public ServiceFactory(Context context) {
        this.context = context;
    }

    @Override
    public final AuthenticationManager getAuthenticationManager() {
        return AuthenticationManagerImpl.initialize(context);
    }
}
