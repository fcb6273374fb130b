package com.valvario.mobile.xxv0.framework.fingerprint;

/**
 * Handles generic authentication from Google or Samsung fingerprint listeners.
 */
public interface RBCFingerprintAuthenticationHandler
{
	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Accessors

	/**
	 * Indicates if authentication handler is stopped and not listening for fingerprints.
	 * @return true if authentication handler has stopped listening for fingerprints.
	 */
	boolean isStopped();

	//------------------------------------------------------------------------------------------------------------------------------------------------------
	//	Public Methods

	/** Starts fingerprint authentication listening process. */
	void start();

	/** Cancels fingerprint authentication process. */
	void stop();
}
