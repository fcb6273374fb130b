/*
 * Maps a SOAP Envelope from a retrieve call onto the status string and the alert results found
 * under Body/RetrieveResponseMsg.
 */
package com.valvario.mobile.alerts.services.alertSetUp;

import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope")
public class AlertCenterConsentRetrieveResponse extends BaseResponse {

    @Path("Body/RetrieveResponseMsg")
    @Element(name = "OverallStatus", required = false)
    public String overallStatus;


    /**
     * Inline means each Results element sits directly under RetrieveResponseMsg and becomes one
     * AlertResults; if none are present, the list can stay null.
     */
    @Path("Body/RetrieveResponseMsg")
    @ElementList(entry = "Results", inline = true, required = false)
    public List<AlertResults> results;

    public AlertCenterConsentRetrieveResponse() {
    }


}
