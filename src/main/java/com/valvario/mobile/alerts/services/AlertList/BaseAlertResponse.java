/*
 * Simple XML mapping of a SOAP Envelope whose Body/RetrieveResponseMsg holds an OverallStatus
 * string and repeated Results entries. Both are optional, so either field stays null when its
 * element is missing.
 */
package com.valvario.mobile.alerts.services.AlertList;

import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope")
public class BaseAlertResponse extends BaseResponse {

    @Path("Body/RetrieveResponseMsg")
    @Element(name = "OverallStatus", required = false)
    public String overallStatus;

    @ElementList(entry = "Results", inline = true, required = false)
    @Path("Body/RetrieveResponseMsg")
    public List<AlertResults> results;
}
