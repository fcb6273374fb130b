package com.valvario.mobile.authentication.API.AnswerEAA;

/**
 * Outcome codes for answerEaa; callers switch on these, so renaming one breaks those branches.
 */
public enum AnswerEAAResponseCode {
    // Nominal behaviour in case no error is detected
    SUCCESS,
    // User do not need to answer EAA
    PVQS_MUST_CHANGE,
    /* service return unknown error code, or error code out of context
     * or mapping is not done for these exceptions - log the error code */
    UNEXPECTED_ERROR,
    /* communication error and exception in API or web services, other than NO_INTERNET_CONNECTIVITY
     * not covered system dev error, for example service return Plain/Text non json error */
    UNKNOWN_ERROR,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY
}
