/*
 * Applies a challenge reply during login: a JSON reply with a response object is processed by the
 * handler and updates its state only when judged a custom response; all other replies are ignored.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;

class ChallengeResponseCallback implements RBCCallbackHandler {
	
	/**
	 * Challenge handler whose state the response updates
	 */
	RBCeBGChallengeHandler handler;

	@Override
	public final void handle(Object response) {
		if (response == null) return;
		// Expect a JSONObject
		if (!(response instanceof JSONObject)) return;
		JSONObject result = ((JSONObject) response);
		if (!result.has("response")) return;
		result = RBCeBGChallengeHandler.processAuthResponse(handler, result);
		if (RBCeBGChallengeHandler.isCustomResponse(handler, result, true)) {
			RBCeBGChallengeHandler.updateState(handler, result);
		}
	}
}
