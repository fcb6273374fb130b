package com.valvario.mobile.authentication.API;

/**
 * Next step of the authentication flow, returned with each authentication message.
 */

public enum NextAction {
    /**
     * Error is listed first, so it has ordinal 0 and must stay first if ordinals are stored or
     * compared.
     */
    Error,
    // PVQ Self Service
    GoToPVQ,
    // WTM Table-Based Agreement
    GoToWTM,
    // Emergency Access Agreement
    GoToEAA,
    // PVQ SETUP: Question/Answer setup
    GoToPVQSetup,
    // Tier1 legacy branch - user signs into his home LOB
    GoToTier1Signin,
    // Authentication Complete
    AuthenticationComplete,
    // Tier1 legacy branch - user signs into another LOB but goes into invalid Tier =1 screen
    InvalidTierSignIn,
    // user was signed in with a valid temporary password. Redirect to the PasscodeChanged screen.
    GoToPasscodeChanged
}
