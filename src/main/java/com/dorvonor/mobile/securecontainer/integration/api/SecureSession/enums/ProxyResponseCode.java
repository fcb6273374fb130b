package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums;

/**
 * Represents the proxy response code
 */
public enum ProxyResponseCode {

	/**
	 * Response codes that Response.responseCode can carry.
	 */
	SUCCESS, ERROR, UNKNOWN_ERROR, BAD_GATEWAY;

}
