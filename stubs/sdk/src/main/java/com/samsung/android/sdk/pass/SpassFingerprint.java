// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass): a device without Samsung Pass.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

/** Samsung fingerprint service; this device has none, so every operation is refused. */
public class SpassFingerprint {

	public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
	public static final int STATUS_TIMEOUT_FAILED = 4;
	public static final int STATUS_USER_CANCELLED = 8;
	public static final int STATUS_QUALITY_FAILED = 12;

	/** Receives the events of one identification. */
	public interface IdentifyListener {
		void onFinished(int eventStatus);

		void onReady();

		void onStarted();

		void onCompleted();
	}

	/**
	 * The context is ignored and nothing is kept, whereas the real class uses it to reach the
	 * device's fingerprint service.
	 */
	public SpassFingerprint(Context context) {
	}

	public boolean hasRegisteredFinger() {
		throw new UnsupportedOperationException("Samsung Pass is not supported on this device");
	}

	public SparseArray<String> getRegisteredFingerprintUniqueID() {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}

	public SparseArray<String> getRegisteredFingerprintName() {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}

	public void setIntendedFingerprintIndex(ArrayList<Integer> requestedIndex) {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}

	public void startIdentify(IdentifyListener listener) {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}

	public void cancelIdentify() {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}

	public String getGuideForPoorQuality() {
		throw new IllegalStateException("Samsung Pass is not supported on this device");
	}
}
