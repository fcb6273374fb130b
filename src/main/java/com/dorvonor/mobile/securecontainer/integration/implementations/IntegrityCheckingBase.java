/*
 * Holds only a private log tag taken from the class's simple name.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

public class IntegrityCheckingBase {
	@SuppressWarnings("unused")
	private static final String TAG = IntegrityCheckingBase.class
			.getSimpleName();

}
