/*
 * Result handed to the surrogate id callback; IdAttributeCallback fills it and sets the reply
 * status on it.
 */
package com.valvario.mobile.alerts.services.surrogateid;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * The signed-in client's alert subscriber (surrogate) id; null when the reply carried none.
 */
public class IdAttributeMessage extends BaseMessage {
    public String surrogateId;
}
