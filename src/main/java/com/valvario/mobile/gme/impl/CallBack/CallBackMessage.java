/*
 * Holds the call id and error code from an immediate callback reply.
 */
package com.valvario.mobile.gme.impl.CallBack;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Immediate Callback message
 *
 */
public class CallBackMessage extends BaseMessage {
    public String callId;
    public String errorCode;
}
