/*
 * Result handed to the caller's completion handler. It holds the eligibility flag, click-through
 * URL, impression URL and pixel URL, which BridgetrackService's callback copies out of a
 * BridgetrackResponse, in addition to what BaseMessage carries.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import com.valvario.mobile.shared.domain.BaseMessage;

/**
 * Response holder class
 */
public class BridgetrackEligibilityMessage extends BaseMessage {

	private boolean eligibility;
	private String enterNowUrl;
	private String impressionUrl;
	private String pixelUrl;

	public boolean isEligible() {
		return eligibility;
	}

	public void setEligibility(boolean eligibility) {
		this.eligibility = eligibility;
	}

	public String getEnterNowUrl() {
		return enterNowUrl;
	}

	public void setEnterNowUrl(String enterNowUrl) {
		this.enterNowUrl = enterNowUrl;
	}

	public String getImpressionUrl() {
		return impressionUrl;
	}

	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	public String getPixelUrl() {
		return pixelUrl;
	}

	public void setPixelUrl(String pixelUrl) {
		this.pixelUrl = pixelUrl;
	}
}
