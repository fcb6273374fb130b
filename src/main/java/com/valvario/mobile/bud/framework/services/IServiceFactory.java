/*
 * Supplies the AuthenticationManager through an interface that ServiceFactory implements.
 */
package com.valvario.mobile.bud.framework.services;

import com.valvario.mobile.authentication.API.AuthenticationManager;

public interface IServiceFactory {
    AuthenticationManager getAuthenticationManager();
}
