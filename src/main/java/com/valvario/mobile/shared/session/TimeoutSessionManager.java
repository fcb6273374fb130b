/*
 * Shared timeout action name and the callback fired when a session expires.
 */
package com.valvario.mobile.shared.session;

public interface TimeoutSessionManager {

    static final String timedOutAction = TimeoutSessionManager.class.getName() + ".SESSION_TIMED_OUT";

    interface TimeoutListener {
        void onTimeout();
    }
}
