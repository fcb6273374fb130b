/*
 * Holds the three values of the nested content object: a click-through URL, an eligibility flag
 * and a pixel URL. The Simple XML annotations and the key constants use the same names, and the
 * JSON deserializer looks each value up by its constant and stores it through the setters.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import org.simpleframework.xml.Element;

public class BridgeTrackContent {

    @Element(name = "click", required = false)
    private String enterNowUrl;

    @Element(name = "showStart", required = false)
    private boolean isClientEligble;

    @Element(name = "pixel", required = false)
    private String pixelUrl;

    /**
     * These are the keys the deserializer looks up, so they must stay equal to the annotation
     * names above.
     */
    public final static String ENTER_NOW_URL = "click";
    public final static String CLIENT_ELIGIBLE = "showStart";
    public final static String PIXEL = "pixel";

    public String getEnterNowUrl() {
        return enterNowUrl;
    }

    public void setEnterNowUrl(String enterNowUrl) {
        this.enterNowUrl = enterNowUrl;
    }

    public boolean isClientEligble() {
        return isClientEligble;
    }

    public void setClientEligble(boolean isClientEligble) {
        this.isClientEligble = isClientEligble;
    }

    public String getPixelUrl() {
        return pixelUrl;
    }

    public void setPixelUrl(String pixelUrl) {
        this.pixelUrl = pixelUrl;
    }


}
