package com.valvario.mobile.authentication.API.SetupPVQ;

/**
 * Validation results for the three new questions and answers; each length or duplicate code names
 * which field kind failed.
 */
public enum SetupPVQResponseCode {

    // Nominal behaviour in case no error is detected
    SUCCESS,
    // answer is too short
    ANSWER_IS_TOO_SHORT,
    // answer is too long
    ANSWER_IS_TOO_LONG,
    // question is too short
    QUESTION_IS_TOO_SHORT,
    // question is too long
    QUESTION_IS_TOO_LONG,
    // answer is duplicated
    ANSWER_IS_DUPLICATED,
    // question is duplicated
    QUESTION_IS_DUPLICATED,
    /* service return unknown error code, or error code out of context
     * or mapping is not done for these exceptions - log the error code */
    UNEXPECTED_ERROR,
    /* communication error and exception in API or web services, other than NO_INTERNET_CONNECTIVITY
     * not covered system dev error, for example service return Plain/Text non json error */
    UNKNOWN_ERROR,
    // network problem such as DNS error
    NO_INTERNET_CONNECTIVITY
}
