/*
 * Status codes a container call can report in SecureContainerReturnType.messaging, covering
 * success, domain and entry conflicts, initialization state and integrity failure.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureContainer;

public enum SecureContainerMessaging {
	SUCCESS,
	DOMAIN_ALREADY_PRESENT,
	DUPLICATE_ENTRY,
	MISSING_ENTRY,
	DOMAIN_MISSING,
	DUPLICATE_DOMAIN,
	SC_DISABLED_UNTIL_INITIALIZED,
	SC_DISABLED_DUE_TO_FAILURE_DURING_INIT,
	STORAGE_KEYS_MISSING,
	DEFAULT_DOMAIN_MISSING,
	FAILED_TO_INITIALIZE_SECURE_CONTAINER,
	SHARED_SERVICES_NOT_AVAILABLE,
	SECURE_CONTAINER_INTEGRITY_FAILURE,
	UNKNOWN_ERROR;
}
