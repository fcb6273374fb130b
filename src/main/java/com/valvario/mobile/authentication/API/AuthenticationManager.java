/*
 * Declares the authentication calls the app can make: sign-in, PVQ answer, PVQ questions and
 * setup, WTM, EAA, session check and sign-out. Every method returns void, so each result reaches
 * the caller only through the handler's onResponse.
 */
package com.valvario.mobile.authentication.API;

import com.valvario.mobile.shared.domain.UserLOBSystemType;

public interface AuthenticationManager {
    /**
     * The implementation passes the first two strings positionally into SignInRequest, where its
     * own parameters call them passcode and token.
     */
    void signIn(String userId, String password, boolean isRememberMeChecked, UserLOBSystemType lobSystemType, AuthenticationResponseHandler responseHandler, String ecatsValue, String ecatsTimestamp);
    void requestPvq(String passcode, AuthenticationResponseHandler responseHandler);
    void requestWtm(boolean includeTermOfAgreement, AuthenticationResponseHandler responseHandler);
    void checkSession(AuthenticationResponseHandler responseHandler);
    void signOut(AuthenticationResponseHandler responseHandler);
    void answerEaa(AuthenticationResponseHandler responseHandler);
    void getPvqQuestions(AuthenticationResponseHandler responseHandler);
    void setupPvq(String pvqNewAnswer1, String pvqNewAnswer2, String pvqNewAnswer3, String pvqNewQuestion1, String pvqNewQuestion2, String pvqNewQuestion3, AuthenticationResponseHandler responseHandler);
}
