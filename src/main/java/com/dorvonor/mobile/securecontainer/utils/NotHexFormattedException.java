package com.dorvonor.mobile.securecontainer.utils;

/**
 * Exception that indicates that the input (for <code>hexToBytes()</code>) is not well hex formatted.
 *
 */
public class NotHexFormattedException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public NotHexFormattedException(String message) {
		super(message);
	}

	public NotHexFormattedException(CharSequence input, int lowNibbleLocation) {
		super("\"" + input + "\" input is not hex formatted at position " + lowNibbleLocation);
	}

}
