/*
 * Simple XML model of the surrogate id reply, read by IdAttributeService's callback.
 */
package com.valvario.mobile.alerts.services.surrogateid;

import com.valvario.mobile.alerts.models.IdSet.SurrogateIdSet;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;

/**
 * Id attribute reply: the status plus the set of the client's ids, keyed by name.
 */
public class IdAttributeResponse extends BaseResponse {

    /**
     * Optional, so a reply without idSet still parses and leaves this null.
     */
    @Element(name = "idSet", required = false)
    SurrogateIdSet idSet;
}
