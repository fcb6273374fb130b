/*
 * Holds the call id and error code from a cancel callback reply.
 */
package com.valvario.mobile.gme.impl.CancelCallBack;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Cancel Callback message
 *
 */
public class CancelCallBackMessage extends BaseMessage {
    String callId;
    String errorCode;
}
