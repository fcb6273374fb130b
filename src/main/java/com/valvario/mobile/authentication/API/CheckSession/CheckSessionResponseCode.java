package com.valvario.mobile.authentication.API.CheckSession;

/**
 * Session states and failures for checkSession; SESSION_IS_NOT_ACTIVE is a normal answer, not a
 * transport failure.
 */
public enum CheckSessionResponseCode {
    // Nominal behaviour in case no error is detected
    SESSION_IS_ACTIVE,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY,
    /* service return unknown error code, or error code out of context or UNKNOWN_ERROR when the message is null,
     * or mapping is not done for these exceptions - log the error code,
     * communication error and exception in API or web services, other than NO_INTERNET_CONNECTIVITY
     * not covered system dev error, for example service return Plain/Text non json error */
    UNKNOWN_ERROR,
    /**
     * Kept distinct from UNKNOWN_ERROR so an expired session can be told apart from a failed call.
     */
    SESSION_IS_NOT_ACTIVE
}
