package com.valvario.mobile.xxv0.framework.fingerprint;

/** Supported fingerprint authentication types. */
public enum RBCFingerprintAuthType
{
	/** Google fingerprint API (M+ only). */
	FINGERPRINT_AUTH_TYPE_GOOGLE,
	/** Samsung fingerprint API. */
	FINGERPRINT_AUTH_TYPE_SAMSUNG,
	/** Invalid or unsupported fingerprint authentication type. */
	FINGERPRINT_AUTH_TYPE_NONE;
}
