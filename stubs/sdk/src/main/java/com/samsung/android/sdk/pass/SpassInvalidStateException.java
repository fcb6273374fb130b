// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass): only the members the app calls.
package com.samsung.android.sdk.pass;

/** Invalid state of the fingerprint service; its type tells whether it can be recovered. */
public class SpassInvalidStateException extends IllegalStateException {

	private final int type;

	public SpassInvalidStateException(String message, int type) {
		super(message);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
