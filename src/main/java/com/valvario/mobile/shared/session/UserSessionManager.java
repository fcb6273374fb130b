/*
 * Contract for starting, refreshing, checking and ending the user session, and for updating the
 * client profile and secure token held with it.
 */
package com.valvario.mobile.shared.session;

public interface UserSessionManager {

    /**
     * Starts session data
     * @param clientId
     * @param sessionId
     * @param st secureToken
     */
    void startSession(String clientId, String sessionId, SecureToken st);

    /**
     * Returns session state
     * @return true if session is active
     */
    boolean isSessionActive();

    /**
     * Refreshes the session timestamp.
     */
    void refreshTimestamp();

    /**
     * Stops session data
     */
    void endSession();

    /**
     * Replaces all four profile fields together.
     */
    void updateClientProfile(long clientTier, ClientType clientType, String entitlement, boolean isLinked);

    void updateSecureToken(SecureToken st);
}
