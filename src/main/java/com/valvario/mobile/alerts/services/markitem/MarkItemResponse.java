/*
 * Parses the update reply envelope; both fields are optional, so a reply missing either element
 * still parses and leaves that field null.
 */
package com.valvario.mobile.alerts.services.markitem;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Convenience container to call serviceHandler response data.
 */
@Root(name = "Envelope")
public class MarkItemResponse extends BaseResponse {
    @Element(name="OverallStatus", required = false)
    @Path("Body/UpdateResponse")
    String overallStatus;

    /**
     * Read from the Results element nested inside UpdateResponse.
     */
    @Element(name="StatusCode", required=false)
    @Path("Body/UpdateResponse/Results")
    String statusCode;

    public MarkItemResponse(){
    }

}
