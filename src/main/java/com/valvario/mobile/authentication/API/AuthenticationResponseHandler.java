/*
 * Callback through which authentication calls deliver a result of type T.
 */
package com.valvario.mobile.authentication.API;

public interface AuthenticationResponseHandler<T> {
    void onResponse(T response);
}
