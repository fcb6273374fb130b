package com.valvario.mobile.xxv0.framework.fingerprint;

/**
 * Interface implemented by client to receive fingerprint availability results.
 */
public interface RBCFingerprintAvailabilityCallback
{
	/**
	 * onFingerprintReady
	 *
	 * <p>Called when the fingerprint is ready for use.
	 */
	 void onFingerprintReady(RBCFingerprintHelper fingerprintHelper);

	/**
	 * onFingerprintAvailabilityError
	 *
	 * @param errorType  Indicates context of the error.
	 * @param errorDetails  Details of the error.
	 */
	 void onFingerprintAvailabilityError(RBCFingerprintHelper fingerprintHelper, RBCFingerprintErrorType errorType, Exception errorDetails);
}
