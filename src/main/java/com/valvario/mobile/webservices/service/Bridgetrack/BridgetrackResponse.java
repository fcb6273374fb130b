/*
 * Parsed result of the eligibility call: a process id, redirect, connection, impression URL and a
 * nested BridgeTrackContent. The BT_ constants serve as the JSON keys BridgetrackDeserializer
 * reads and as the Simple XML element names, so changing one changes both mappings.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;

public class BridgetrackResponse extends BaseResponse {

    /**
     * Only the process id is marked required for XML binding, but the JSON deserializer reads all
     * five keys without any check.
     */
    @Element(name = BRIDGETRACK_PID, required = true)
    String processID;

    @Element(name = BRIDGETRACK_REDIR, required = false)
    String redirect;

    @Element(name = BRIDGETRACK_CON, required = false)
    String connection;

    @Element(name = BRIDGETRACK_IMP_URL, required = false)
    String impressionURL;

    /**
     * Filled by decoding a nested URL-encoded JSON string. It is null when that decoding fails on
     * an unsupported charset.
     */
    @Element(name = BRIDGETRACK_CONTENT, required = false)
    BridgeTrackContent content;

    public final static String BRIDGETRACK_PID = "BT_PID";
    public final static String BRIDGETRACK_REDIR = "BT_REDIR";
    public final static String BRIDGETRACK_CON = "BT_CON";
    public final static String BRIDGETRACK_IMP_URL = "BT_ImpURL";
    public final static String BRIDGETRACK_CONTENT = "BT_CONTENT";

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getImpressionURL() {
        return impressionURL;
    }

    public void setImpressionURL(String impressionURL) {
        this.impressionURL = impressionURL;
    }

    public BridgeTrackContent getContent() {
        return content;
    }

    public void setContent(BridgeTrackContent content) {
        this.content = content;
    }


}
