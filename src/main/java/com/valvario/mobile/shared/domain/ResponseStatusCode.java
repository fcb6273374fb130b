package com.valvario.mobile.shared.domain;

/**
 * Request result status code.
 */
public enum ResponseStatusCode {
    /**
     * Outcome of a request, separating network and SSL failures from other failures.
     */
    Fail,
    Success,
    UnhandledException,
    NetworkNotAvailable,
    SSLException
}
