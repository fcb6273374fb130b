/*
 * Holds the values for the SAML assertion request body and maps them onto the template's
 * placeholders. Each value is passed through StringUtils.encodeWords when the map is built, not
 * when it is stored, so the constructor keeps the raw strings.
 */
package com.valvario.mobile.alerts.services.samltoken;

import com.valvario.mobile.shared.StringUtils;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Convenience container for request data that will be sent to the web serviceHandler.
 */
public class SamlAlertAssertionRequest implements RequestData {

	/**
	 * Raw values, set only by the seven-argument constructor; the no-argument constructor leaves
	 * all of them null.
	 */
	private String androidSecureIdValue;
	private String deviceAttrName;
	private String deviceAttrValue;
	private String surrogateIdValue;
	private String mobilePageValue;
	private String langValue;
	private String etTransIdValue;
	// A key (${xxxxxxxxxx}) should match the placeholder used in the body template.
	public static String androidSecureId = "${AndroidSecureID}";
	public static String deviceAttributeName = "${DeviceAttributeName}";
	public static String deviceAttributeValue = "${DeviceAttributeValue}";
	/**
	 * These spellings (surrogateID, etTransID) differ in case from the other request types and
	 * must match this template exactly.
	 */
	public static String surrogateId = "${surrogateID}";
	public static String mobilePage = "${mobilePage}";
	public static String lang = "${lang}";
	public static String etTransId = "${etTransID}";

	public SamlAlertAssertionRequest() {
	}

	/**
	 * Arguments follow the field order; AlertSamlService passes the hashed id, "Android" and "1",
	 * then its caller's four values.
	 */
	public SamlAlertAssertionRequest(String androidSecureIdValue, String deviceAttrName, String deviceAttrValue, String surrogateIdValue, String mobilePageValue, String langValue, String etTransIdValue) {
		this.androidSecureIdValue = androidSecureIdValue;
		this.deviceAttrName = deviceAttrName;
		this.deviceAttrValue = deviceAttrValue;
		this.surrogateIdValue = surrogateIdValue;
		this.mobilePageValue = mobilePageValue;
		this.langValue = langValue;
		this.etTransIdValue = etTransIdValue;
	}

	public Map<String, String> getValueMap() {
		Map<String, String> valueMap = new HashMap<String, String>();
		// Each placeholder gets its encoded value; the device id slot takes the hashed id passed
		// in by the service.
		valueMap.put(androidSecureId, StringUtils.encodeWords(androidSecureIdValue));
		valueMap.put(deviceAttributeName, StringUtils.encodeWords(deviceAttrName));
		valueMap.put(deviceAttributeValue, StringUtils.encodeWords(deviceAttrValue));
		valueMap.put(surrogateId, StringUtils.encodeWords(surrogateIdValue));
		valueMap.put(mobilePage, StringUtils.encodeWords(mobilePageValue));
		valueMap.put(lang, StringUtils.encodeWords(langValue));
		valueMap.put(etTransId, StringUtils.encodeWords(etTransIdValue));
		return valueMap;
	}

	@Override public Map<String, String> getHeaderMap() {
		// Returns null, so this request adds no headers of its own.
		return null;
	}
}
