package com.valvario.mobile.authentication.API.WTM;

/**
 * Outcome codes for requestWtm.
 */
public enum WTMResponseCode {
    // Nominal behaviour in case no error is detected
    SUCCESS,
    // wtm browser service return client is not allowed to proceed with the wtm activities
    CLIENT_NOT_ALLOWED_TO_PROCEED,
    // wtm browser service return user has temporary password
    USER_HAS_TEMPORARY_PASSWORD,
    /* service return unknown error code, or error code out of context
     * or mapping is not done for these exceptions - log the error code */
    UNKNOWN_ERROR,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY
}
