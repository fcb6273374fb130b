/*
 * Drives session changes through UserSessionInformation. Each call there notifies observers, so
 * the timeout manager reacts to every step.
 */
package com.valvario.mobile.shared.session;

import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.UUID;

public class UserSessionManagerImpl implements UserSessionManager {

    final public void startSession(String clientId, String sessionId, SecureToken st) {

        // These are three separate writes, each notifying observers. No timestamp is set here; the
        // timeout timer is armed when refreshTimestamp writes a nonzero one.
        UserSessionInformation.getInstance().updateCredentials(clientId, sessionId);
        UserSessionInformation.getInstance().setUniqueID(UUID.randomUUID().toString());

        UserSessionInformation.getInstance().updateSecureToken(st);

    }

    @Override
    final public synchronized void updateClientProfile(long clientTier, ClientType clientType, String entitlement, boolean isLinked)
    {
        UserSessionInformation.getInstance().updateClientProfile(clientTier, clientType, entitlement, isLinked);
    }

    @Override
    public void refreshTimestamp() {
        UserSessionInformation.getInstance().updateTimestamp(System.currentTimeMillis());
    }

    final public boolean isSessionActive() {
        // checkTimeout has a side effect: when the time is up it ends the session, so simply
        // asking can clear the state.
        return
                DefaultCredentialTokenManager.getInstance().clientId != null &&
                TimeoutSessionManagerImpl.getInstance().checkTimeout();
    }

    public void endSession() {
        UserSessionInformation.getInstance().destroy();
    }

    @Override
    final public void updateSecureToken(SecureToken st){
        UserSessionInformation.getInstance().updateSecureToken(st);
    }

}
