package com.valvario.mobile.authentication.API.SignIn;

/**
 * Outcome codes for signIn; TEMPORARY_SIGNIN and PASSCODE_CHANGED are successes that lead to other
 * screens.
 */
public enum SignInResponseCode {
    // Nominal behaviour in case no error is detected
    SUCCESS,
    // the service returned a failure
    SERVER_ERROR,
    // sign in service return passcode does not match
    PASSCODE_DOESNT_MATCH,
    // sign in service return card locked
    CARD_LOCKED,
    // sign in service return successful response with valid temporary password
    TEMPORARY_SIGNIN,
    // sign in service return password is to short
    PASSWORD_TOO_SHORT,
    // sign in service return user has not signed virtual banking terms and conditions of service
    CLIENT_NOT_SIGNED_AGREEMENT,
    // service return that the PVQ answer does not match what the user previously answered
    PREVIOUS_PVQ_ANSWER_DOES_NOT_MATCH_DATABASE,
    // service return SUCCESS when they think the sign in protection token was reset or was expired
    SIP_WAS_RESET,
    // network problem such as DNS error
    NO_INTERNET_CONNECTIVITY,
    // when an the response contain a string about force upgrading
    FORCE_UPGRADE,
    // when signing in with a temporary passcode, and the passcode has been changed,
    // the service returns PASSCODE_CHANGED
    PASSCODE_CHANGED,
    /* service return unknown error code, or error code out of context or mapping is not done for
     * these exceptions - log the error code
     * communication error and exception in API or web services, other than NO_INTERNET_CONNECTIVITY. */
    UNKNOWN_ERROR,
    // SSL error such as Handshake error
    SSL_ERROR,
    /**
     * Trailing comma after the last constant is legal Java.
     */
    TOKEN_EXPIRED,
}
