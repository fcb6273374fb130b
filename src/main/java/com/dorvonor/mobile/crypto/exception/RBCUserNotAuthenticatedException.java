package com.dorvonor.mobile.crypto.exception;

/**
 * Unchecked, so it passes through crypto calls without being declared.
 */
public class RBCUserNotAuthenticatedException extends RuntimeException {

	@SuppressWarnings("unused")
	private RBCUserNotAuthenticatedException() {
	}
	
	/**
	 * This class defines the exception scenario when the user has not authenticated during 
	 * the cryptographic process.
	 * 
	 * @param msg the exception message.
	 * @param cause the cause of exception.
	 */
	public RBCUserNotAuthenticatedException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
