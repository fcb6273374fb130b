/*
 * Declares one callback with no arguments and no result. What happens after sign-out is left to
 * each implementer.
 */
package com.valvario.mobile.bud.common;

/**
 * Implemented by the signed-in screens, which go to sign-in when signing out is done.
 */
public interface RegisterListener {
    void onSignoutReady();
}
