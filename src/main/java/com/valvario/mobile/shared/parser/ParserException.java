/*
 * Unchecked, so it propagates without a throws clause while keeping the failing cause.
 */
package com.valvario.mobile.shared.parser;

/** A response body that could not be read. */
public class ParserException extends RuntimeException {

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
