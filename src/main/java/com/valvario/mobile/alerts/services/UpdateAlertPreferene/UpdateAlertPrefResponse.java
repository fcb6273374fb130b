/*
 * Simple XML mapping of the SOAP Envelope returned by an update. Under Body/UpdateResponse/Results
 * it reads a StatusCode string, a ValueError inside ValueErrors, and repeated Object entries as
 * AlertResults. All three are optional and stay null when absent.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefsError;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope")
public class UpdateAlertPrefResponse extends BaseResponse {

    @Element(name = "StatusCode", required = false)
    @Path("Body/UpdateResponse/Results")
    public String statusCode;

    @Element(name = "ValueError", required = false)
    @Path("Body/UpdateResponse/Results/ValueErrors")
    AlertPrefsError valueError;

    @ElementList(entry = "Object", inline = true, required = false)

    @Path("Body/UpdateResponse/Results")
    public List<AlertResults> results;
}
