/*
 * Lists the authentication call kinds as enum constants, SignIn through PVQSetup.
 */
package com.valvario.mobile.authentication.API;

public enum AuthenticationOperation {
    SignIn,
    PVQ,
    WTM,
    CheckSession,
    SignOut,
    RememberMe,
    EAA,
    PVQQuestions,
    PVQSetup
}
