/*
 * Passes a service reply to the delegate, unless the challenge handler takes it as a custom
 * authentication reply, in which case only the handler's state is updated. Null and non-JSON
 * replies are dropped.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;

import java.net.HttpURLConnection;

class ChallengeInvokeCallback implements RBCCallbackHandler {
	
	/**
	 * Delegate notified of the service result
	 */
	RBCeBGInvokeDelegate invokeDelegate;
	
	/**
	 * Challenge handler whose state the response updates
	 */
	RBCeBGChallengeHandler challengeHandler;

	@Override
	public final void handle(Object response) {
		if (response == null) {
			return;
		}
		if (!(response instanceof JSONObject)) {
			return;
		}
		JSONObject result = ((JSONObject) response);
		if (result.has("response")) {
			JSONObject resultJSON = RBCeBGChallengeHandler.processAuthResponse(challengeHandler, result);
			if (RBCeBGChallengeHandler.isCustomResponse(challengeHandler, resultJSON, false)) {
				RBCeBGChallengeHandler.updateState(challengeHandler, resultJSON);
			} else if (invokeDelegate != null) {
				// Success needs isSuccessful to be the text "true" and response.status to be 200;
				// a missing status reads as 0, so the reply goes to onFailure.
				boolean isSuccess = "true".equals(result.optString("isSuccessful"));
        		JSONObject resultJSON2 = resultJSON.optJSONObject("response");
       			Integer statusCode = resultJSON2.optInt("status");
				if (isSuccess && statusCode != null && HttpURLConnection.HTTP_OK == statusCode) {
					invokeDelegate.onSuccess(result);
				} else {
					invokeDelegate.onFailure(result);
				}
			}
		} else {
			// A JSON reply without a response object always goes to onFailure.
			if (invokeDelegate != null) {
				invokeDelegate.onFailure(result);
			}
		}
	}
}
