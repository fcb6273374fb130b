/*
 * Holds a sign-out response code; it does not extend BaseMessage, so it carries no nextAction.
 */
package com.valvario.mobile.authentication.API.SignOut;

import com.valvario.mobile.shared.GsonStatic;

public class SignOutMessage {
    public SignOutResponseCode responseCode;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
