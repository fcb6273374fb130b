/*
 * Unchecked wrapper that keeps a message and the underlying cause.
 */
package com.valvario.mobile.shared.service;

/** A request that could not be prepared or sent. */
public class ServiceException extends RuntimeException {

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
