/*
 * Declares a class with only a private constructor, so it cannot be instantiated.
 */
package com.dorvonor.mobile.securecontainer.utils;

public class StreamUtilities {

	private StreamUtilities() {
	}

}
