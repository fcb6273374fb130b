/*
 * Abstract base for request data under RequestData that holds one mutable callback number and
 * publishes three string name constants for subclasses or callers.
 */
package com.valvario.mobile.gme.common;

import com.valvario.mobile.shared.domain.RequestData;

public abstract class CampsRequestData implements RequestData {

    public static final String CAMPS_GME_REQ_SUBTYPE = "Transaction-Subtype-Code";
    public static final String CAMPS_GME_REQ_CALL_BACK_NUMBER = "Call-Back-Number";
    public static final String CAMPS_GME_REQ_JAIL_BROKEN = "Jail-Broken-Rooted-Phone-Indicator";

    /**
     * Stays null until setCallBackNumber runs, and the setter stores any value unchecked.
     */
    private String callBackNumber;

    public CampsRequestData() {
        super();
    }

    public String getCallBackNumber() {
        return this.callBackNumber;
    }

    public void setCallBackNumber(String callBackNumber) {
        this.callBackNumber = callBackNumber;
    }

}
