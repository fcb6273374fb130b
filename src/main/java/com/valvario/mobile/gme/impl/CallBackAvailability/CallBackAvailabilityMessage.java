/*
 * Carries the callback availability model built from a reply's time map together with the request
 * type that was asked for.
 */
package com.valvario.mobile.gme.impl.CallBackAvailability;

import com.valvario.mobile.gme.models.CallBackAvailability;
import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Callback Availability message
 *
 */
public class CallBackAvailabilityMessage extends BaseMessage {
    public CallBackAvailability availability;
}
