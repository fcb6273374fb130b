package com.valvario.mobile.authentication.API.PVQ;

/**
 * Outcome codes for requestPvq; SERVER_ERROR covers replies that are not JSON.
 */
public enum PVQResponseCode {
    // Nominal behaviour in case no error is detected
    SUCCESS,
    // service return infused 500 error, or when Web service is not returning a valid json,
    // the error message is an HTML page
    SERVER_ERROR,
    // bad answer
    ANSWER_INCORRECT,
    /* very strange state machine state, impossible state for auth, could be for other app (example: wire transfer)
     * in case of key locked, reset, invalid_pvq_token, invalid_sip_token */
    LOCKED,
    /* when auth version state is invalid,
     * exception during parsing the json Authentication_V2_SignInPVQResult
     * Authentication_V2_SignInPVQResult.State */
    STATE_IS_INVALID,
    // service return action_required
    IS_REQUIRED,
    // service return no match alternate ECATS
    NO_MATCH_ALTERNATE,
    // answer is too long
    ANSWER_IS_TOO_LONG,
    /* communication error and exception in API or web services, other than NO_INTERNET_CONNECTIVITY
     * not covered system dev error, for example service return Plain/Text non json error */
    UNKNOWN_ERROR,
    // network problem such as DNS error,
    NO_INTERNET_CONNECTIVITY
}
