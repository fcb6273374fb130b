package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Response of the Create method used to set up alerts.
 */

@Root(name = "Envelope")
public class AlertCenterConsentAddResponse extends BaseResponse {
    /**
     * Read from the OverallStatus element under Body/CreateResponse; optional, so a reply without
     * it leaves the field null.
     */
    @Path("Body/CreateResponse")
    @Element(name = "OverallStatus", required = false)
    public String overallStatus;



    public AlertCenterConsentAddResponse(){}
}
