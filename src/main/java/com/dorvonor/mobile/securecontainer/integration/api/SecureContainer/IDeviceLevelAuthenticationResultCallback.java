/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureContainer;

public interface IDeviceLevelAuthenticationResultCallback {
}
