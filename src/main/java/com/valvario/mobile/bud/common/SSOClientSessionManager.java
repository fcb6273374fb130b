/*
 * A single instance, created when the class loads, holds one client id in sessionToken.
 * isDifferentSession stores the first id it sees and compares against it afterwards. Setting it
 * back to null, as SignOutUtility does, makes the next id seen count as the same session again.
 */
package com.valvario.mobile.bud.common;

/**
 * Remembers the client whose session this app shows, to tell when another app of the single
 * sign-on group has signed in a different client.
 */
public class SSOClientSessionManager {
    private static final SSOClientSessionManager instance = new SSOClientSessionManager();

    public String sessionToken;

    public static SSOClientSessionManager getInstance() {
        return instance;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * The first client seen is remembered; after that any other client id is a different session.
     */
    public boolean isDifferentSession(String clientId) {
        if (sessionToken == null) {
            sessionToken = clientId;
            return false;
        }
        return !sessionToken.equals(clientId);
    }
}
