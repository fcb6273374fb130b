package com.valvario.mobile.authentication.API.SignOut;

/**
 * SUCCESS also covers a null response, so a missing reply still counts as signed out.
 */
public enum SignOutResponseCode {
    // response is null or nextAction is anything except error
    SUCCESS,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY,
    /* service return nextAction is error
     * and service return unknown error code, or error code out of context
     * or mapping is not done for these exceptions - log the error code */
    UNKNOWN_ERROR
}
