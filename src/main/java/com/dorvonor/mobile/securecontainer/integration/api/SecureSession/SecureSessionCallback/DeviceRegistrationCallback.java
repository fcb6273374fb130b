/*
 * Empty callback interface with no methods to implement.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureSession.SecureSessionCallback;

public interface DeviceRegistrationCallback {

}
