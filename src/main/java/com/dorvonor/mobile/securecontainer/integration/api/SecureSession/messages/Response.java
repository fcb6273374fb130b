/*
 * Proxy reply holding a response code, a message and an untyped data map; unknownError builds one
 * with only the code set.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.messages;

import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.ProxyResponseCode;

import java.util.HashMap;

/**
 * Response from the Proxy
 */
public class Response {

	public HashMap data;

	public String message;

	public ProxyResponseCode responseCode;

	/**
	 * Create an Response object with UNKNOWN_ERROR
	 */
	public static Response unknownError() {
		Response response = new Response();
		// message and data stay null in this error response.
		response.responseCode = ProxyResponseCode.UNKNOWN_ERROR;
		return response;
	}

}
