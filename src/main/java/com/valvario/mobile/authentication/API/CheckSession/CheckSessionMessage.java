/*
 * Holds a session check's response code plus the inherited nextAction; toString delegates to
 * GsonStatic.toJson.
 */
package com.valvario.mobile.authentication.API.CheckSession;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

public class CheckSessionMessage extends BaseMessage {

    public CheckSessionResponseCode responseCode;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
