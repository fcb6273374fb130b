/*
 * Plain holder of two public strings, environment and modelId, with no logic.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureServices.messages;

/**
 * Settings of the wallet session held by SecureContainerConfig.
 */
public class SessionObject {

	public String environment;

	public String modelId;
}
