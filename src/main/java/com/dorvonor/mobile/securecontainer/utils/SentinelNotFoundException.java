/*
 * Unchecked exception carrying only a message, for a sentinel missing from a list of objects.
 */
package com.dorvonor.mobile.securecontainer.utils;

/**
 * Exception that indicates that a sentinel was not found in a list of objects.
 *
 */
public class SentinelNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	/**
	 * Create an exception with a given message.
	 */
	public SentinelNotFoundException(String message) {
		super(message);
	}

}
