package com.valvario.mobile.xxv0.framework.fingerprint;

/** Interface implemented by client to handle fingerprint events. */
public interface RBCFingerprintCallback extends RBCFingerprintAvailabilityCallback, RBCFingerprintListeningCallback
{
}
