// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk): only the members the app calls.
package com.samsung.android.sdk;

/** Thrown by initialize on a device that does not support the SDK. */
public class SsdkUnsupportedException extends Exception {

	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
