/*
 * Declares the shared secure container API implementation; it adds only a log tag, so its
 * behaviour comes from IntegrityCheckingBase and the SharedSecureContainerAPI contract.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

import com.dorvonor.mobile.securecontainer.integration.api.SharedSecureContainer.SharedSecureContainerAPI;

public class SharedSecureContainerAPIImpl extends IntegrityCheckingBase
		implements SharedSecureContainerAPI {

	// ----------------------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------------------
	/**
	 * The class name.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = SharedSecureContainerAPIImpl.class
			.getSimpleName();
}
