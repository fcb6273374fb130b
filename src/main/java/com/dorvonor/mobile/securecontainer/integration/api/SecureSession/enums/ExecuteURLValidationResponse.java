package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums;

/**
 * ERROR_NO_INTERNET_CONNECTIVITY and NO_INTERNET_CONNECTIVITY are separate constants, so code that
 * checks for connectivity failure must handle both.
 */
public enum ExecuteURLValidationResponse {

	/** The operation failed due to an unknown error */
	UNKNOWN_ERROR,
	/** The operation failed because the HTTP request is null */
	HTTP_REQUEST_IS_NULL,
	/** The operation failed because the Callback object is null */
	CALLBACK_IS_NULL,
	/** The operation failed because the HttpEntity is null */
	HTTP_ENTITY_IS_NULL,
	/** All validations are satisfied */
	NO_ERRORS,
	/**
	 * HttpEntity requires internet connectivity but internet connectivity is
	 * not present
	 */
	ERROR_NO_INTERNET_CONNECTIVITY, NO_INTERNET_CONNECTIVITY;

}
