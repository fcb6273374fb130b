/*
 * Checked exception that carries only a message, so callers must declare or catch it.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureServices;

public class SecureContainerInitNotCompleteException extends Exception {	
	
	public SecureContainerInitNotCompleteException(String string) {
		super(string);
	}
}
