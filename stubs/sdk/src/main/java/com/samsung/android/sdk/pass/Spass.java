// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass): a device without Samsung Pass.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/** Samsung Pass entry point; this device has no Samsung Pass, so it supports no feature. */
public class Spass {

	/**
	 * Always throws here, so the caller behaves as on a device without Samsung Pass; on a device
	 * that supports it, the real Spass returns normally and the SDK can then be used.
	 */
	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("Samsung Pass is not supported on this device");
	}

	/**
	 * Always false, and the type is ignored; the real Spass answers for each feature type
	 * according to the device it runs on.
	 */
	public boolean isFeatureEnabled(int type) {
		return false;
	}
}
