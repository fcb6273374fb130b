/*
 * Checked exception with a fixed message, reporting that a key pair is absent from the key store.
 */
package com.dorvonor.mobile.crypto.exception;

public class KeyMissingException extends Exception {

	public KeyMissingException() {
		super("Keypair missing in the keystore");
	}

}
