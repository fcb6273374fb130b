/*
 * Carries a parsed pre-routing reply. It holds an EWT value, three channel strings, and two lists
 * of business hours for click-to-call and immediate call back. Simple XML fills the annotated
 * fields. The two hour lists have no element annotation and come with setters instead.
 */
package com.valvario.mobile.gme.service.PreRouting;

import com.valvario.mobile.gme.models.BusinessHour;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;

public class PreRoutingResponse extends BaseResponse {

    /**
     * This is a primitive float, so it can never be null. Before it is assigned it holds 0.0.
     */
    @Element(required = true)
    private float EWT;
    @Element(required = true)
    private String Channel_immediate_call_back;
    @Element(required = true)
    private String Channel_scheduled_call_back;
    @Element(required = true)
    private String Channel_click_to_call;
    public float getEwt() {
        return EWT;
    }
    public String getChannelClickToCall() {
        return Channel_click_to_call;

    }
    public String getChannelImmediateCallBack() {
        return Channel_immediate_call_back;

    }
    public String getChannelScheduleCallBack() {
        return Channel_scheduled_call_back;

    }

    /**
     * The getter and setter keep the field's underscore name. Callers must use
     * getHours_click_to_call rather than a camel-case form.
     */
    private List<BusinessHour> Hours_click_to_call;
    public List<BusinessHour> getHours_click_to_call() {
        return Hours_click_to_call;
    }
    public void setHours_click_to_call(List<BusinessHour> hours_click_to_call) {
        Hours_click_to_call = hours_click_to_call;
    }
    private List<BusinessHour> Hours_immediate_call_back;
    public List<BusinessHour> getHours_immediate_call_back() {
        return Hours_immediate_call_back;
    }
    public void setHours_immediate_call_back(List<BusinessHour> hours_immediate_call_back) {
        Hours_immediate_call_back = hours_immediate_call_back;
    }
}
