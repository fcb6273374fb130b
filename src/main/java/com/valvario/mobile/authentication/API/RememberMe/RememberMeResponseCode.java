package com.valvario.mobile.authentication.API.RememberMe;

/**
 * NO_CLIENTS_FOUND is a normal result that goes with an empty list, not a failure.
 */
public enum RememberMeResponseCode {

    // Nominal behaviour in case no error is detected
    CLIENTS_FOUND,
    // Nominal behaviour, returns an empty ArrayList
    NO_CLIENTS_FOUND,
    /* service return unknown error code, or error code out of context
     * or mapping is not done for these exceptions - log the error code */
    UNKNOWN_ERROR,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY
}
