package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums;

/**
 * Result of a registration check; ERROR covers failures that fit none of the other answers.
 */
public enum IsDeviceRegisteredResponse {

	/** The device is registered successfully */
	YES,
	/** The device is not registered */
	NO,
	/**
	 * The device is valid but is not registered to the owner of the registered
	 * wallet
	 */
	NOT_OWNER_OF_WALLET,
	/** An error has occured */
	ERROR

}
