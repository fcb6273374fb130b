/*
 * Holds a WTM response code with the inherited nextAction; toString delegates to
 * GsonStatic.toJson.
 */
package com.valvario.mobile.authentication.API.WTM;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

public class WTMMessage extends BaseMessage {

    public WTMResponseCode responseCode;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
