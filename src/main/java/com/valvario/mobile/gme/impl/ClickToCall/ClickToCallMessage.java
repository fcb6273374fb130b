/*
 * Holds the access number, pause and access code from a click-to-call reply.
 */
package com.valvario.mobile.gme.impl.ClickToCall;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Click to call message
 *
 */
public class ClickToCallMessage extends BaseMessage {
    public String accessNumber;
    public String pause;
    public String accessCode;
}
