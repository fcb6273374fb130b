package com.dorvonor.mobile.crypto.exception;

public class RBCCryptoException extends RuntimeException {

	private ExceptionType exceptionType;

	@SuppressWarnings("unused")
	private RBCCryptoException() {

	}

	/**
	 * Creates a wrapper exception encapsulating the underlying cryptography 
	 * exception thrown during encryption process.
	 * 
	 * @param msg the exception message.
	 * @param exceptionType the underlying exception type.
	 * @param cause the crypto exception as described above.
	 */
	public RBCCryptoException(String msg, ExceptionType exceptionType, Throwable cause) {
		// The exceptionType is kept beside the cause so callers can branch on a code without
		// inspecting the cause.
		super(msg, cause);
		this.exceptionType = exceptionType;
	}

	/**
	 * Leaves exceptionType null, so getExceptionType callers must allow for null.
	 */
	public RBCCryptoException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public ExceptionType getExceptionType() {
		return exceptionType;
	}

}
