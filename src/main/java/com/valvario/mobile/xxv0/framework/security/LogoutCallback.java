/*
 * Finishes a sign-out by clearing all cookies of the HTTP client that every challenge handler
 * shares; the reply itself is not inspected.
 */
package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

/*
 * Callback handler for logging out.
 */
class LogoutCallback implements RBCCallbackHandler {
	
	final RBCeBGChallengeHandler handler;

	LogoutCallback(RBCeBGChallengeHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void handle(Object response) {
		RBCLogger logger = RBCeBGChallengeHandler.logger;
		new StringBuilder("Success logout: ").append(response);
		logger.logEntry();
		RBCeBGChallengeHandler.httpClient.cookies.clear();
	}
}
