/*
 * Empty interface that declares no methods for implementers.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SharedSecureContainer;

public interface SharedSecureContainerAPI {

}
