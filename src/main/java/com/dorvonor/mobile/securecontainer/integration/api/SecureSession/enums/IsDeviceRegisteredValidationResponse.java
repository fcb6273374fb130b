package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums;

/**
 * Only NO_ERRORS means validation passed; each other constant names a single failed precondition.
 */
public enum IsDeviceRegisteredValidationResponse {

	/** Internet connectivity is required but no valid connection active */
	ERROR_NO_INTERNET_CONNECTIVITY,
	/** The client Id is not set */
	ERROR_CLIENT_ID_IS_BLANK,
	/** The session Id is not set */
	ERROR_SESSION_ID_IS_BLANK,
	/** The callback object is null */
	ERROR_CALLBACK_IS_NULL,
	/** No error occured during validation */
	NO_ERRORS,
	/** An unknown error occured */
	UNKNOWN_ERROR;

}
