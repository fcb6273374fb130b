/*
 * Holds a remember-me response code and the remembered clients; clients starts as an empty list,
 * so an unfilled message reports size zero, not null.
 */
package com.valvario.mobile.authentication.API.RememberMe;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

import java.util.ArrayList;

public class RememberMeMessage extends BaseMessage {

    public RememberMeResponseCode responseCode;
    public ArrayList<RememberedClient> clients = new ArrayList<>();

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
