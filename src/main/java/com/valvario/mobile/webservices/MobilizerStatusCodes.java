package com.valvario.mobile.webservices;

/**
 * Each constant carries the wire status code as text, and toString returns that code rather than
 * the constant name, so comparisons go by string.
 */
public enum MobilizerStatusCodes {
	SESSION_EXPIRED("1010"),
	PARTIAL_DATA_RETURNED("1003"),
	PARTIAL_DATA_RETURNED_CREDIT("10003"),
	UNKNOWN_ERROR("9999"),
	SECONDARY_ERROR("99999"),
	
	SUCCESS("0"),
	
	PARTIAL_DATA_RETURNED_0006("10006"),
	PARTIAL_DATA_RETURNED_006("1006"),
	FORCE_UPGRADE("1111"),
	
	// Alerts use their own status mapping, different from the other services
	ALERT_SUCCESS("OK");
	
	
	private MobilizerStatusCodes(String code) {
		this.code = code;
	}
	String code;
	
	
	@Override
	public final String toString() {
		return code;
	}
}
