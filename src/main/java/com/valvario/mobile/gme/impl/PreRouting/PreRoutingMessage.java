/*
 * Message carrying the pre-routing result: an estimated wait time, three channel strings and two
 * lists of business hours. PreRoutingService's callback fills these package-visible fields from
 * the parsed reply.
 */
package com.valvario.mobile.gme.impl.PreRouting;

import com.valvario.mobile.gme.models.BusinessHour;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

import org.simpleframework.xml.Element;

public class PreRoutingMessage extends BaseMessage {
    @Element(required = true)
    public float estimatedWaitTime;

    @Element(required = true)
    String immediateCallBackChannel;

    @Element(required = true)
    String scheduleCallBackChannel;

    @Element(required = true)
    String clickToCallChannel;

    @Element(required = true)
    List<BusinessHour> clickToCallHours;

    @Element(required = true)
    List<BusinessHour> immediateCallBackHours;
}
