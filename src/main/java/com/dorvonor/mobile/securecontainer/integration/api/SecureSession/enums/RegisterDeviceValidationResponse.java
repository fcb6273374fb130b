/*
 * Validation outcomes for a device registration request; NO_ERRORS means no check failed, and each
 * other value names a failed check.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums;

public enum RegisterDeviceValidationResponse {

	NO_ERRORS, ERROR_CLIENT_ID_IS_BLANK, ERROR_MOBILISER_SESSION_ID_IS_BLANK,
	ERROR_CALLBACK_IS_NULL, ERROR_NO_INTERNET_CONNECTIVITY,
	NO_INTERNET_CONNECTIVITY, UNKNOWN_ERROR;
}
