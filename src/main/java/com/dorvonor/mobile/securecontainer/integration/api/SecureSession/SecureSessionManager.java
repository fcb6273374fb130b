/*
 * Session contract whose only operation, resetSession, SecureServices calls for new devices.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureSession;

public interface SecureSessionManager {

	void resetSession();

}
