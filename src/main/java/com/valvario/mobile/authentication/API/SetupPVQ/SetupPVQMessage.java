/*
 * Holds a PVQ setup response code with the inherited nextAction; toString delegates to
 * GsonStatic.toJson.
 */
package com.valvario.mobile.authentication.API.SetupPVQ;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

public class SetupPVQMessage extends BaseMessage {
    public SetupPVQResponseCode responseCode;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
