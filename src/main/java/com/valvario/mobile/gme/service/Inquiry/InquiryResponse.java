/*
 * Holds a parsed XML reply with SCC and GCC lists and three channel strings. Simple XML fills the
 * private fields and the getters return them.
 */
package com.valvario.mobile.gme.service.Inquiry;

import com.valvario.mobile.gme.models.GCC;
import com.valvario.mobile.gme.models.SCC;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;

public class InquiryResponse extends BaseResponse {

    /**
     * Each required element must be present or Simple XML rejects the document. A field's name is
     * also its element name, so renaming a field changes the XML it expects.
     */
    @Element(required = true)
    private List<SCC> SCC;
    @Element(required = true)
    private List<GCC> GCC;
    @Element(required = true)
    private String Channel_immediate_call_back;
    @Element(required = true)
    private String Channel_scheduled_call_back;
    @Element(required = true)
    private String Channel_click_to_call;

    public List<SCC> getScc() {
        return SCC;
    }

    public List<GCC> getGcc() {
        return GCC;
    }

    public String getChannelImmediateCallback() {
        return Channel_immediate_call_back;
    }

    public String getChannelScheduledCallback() {
        return Channel_scheduled_call_back;
    }

    @Element(required = true)
    public String getChannel_click_to_call() {
        return Channel_click_to_call;
    }


}
