/*
 * Holds the error code returned by an update callback request.
 */
package com.valvario.mobile.gme.impl.CallBackUpdate;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Update Callback Message
 *
 */
public class CallBackUpdateMessage extends BaseMessage {
    public String errorCode;
}
