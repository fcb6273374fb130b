/*
 * Forwards a success JSON to the delegate field, which has no constructor and must be assigned by
 * code in this package. With no delegate and no oAuthService, the success is surfaced as a
 * RuntimeException carrying the JSON text.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;

/**
 * <b>RBCMobileSecurityAPIOAuthSuccessCallback.java : </b>
 * <div>
 * <i> RBCCallbackHandler wrapping RBCMobileSecurityAPI success callback. 
 *     Implements RBCCallbackHandler interface.
 * </i>
 * </div>
 */
class RBCMobileSecurityAPIOAuthSuccessCallback implements RBCCallbackHandler {
	RBCOAuthInvokeDelegate delegate;

	@Override
	public void handle(Object successRequestArgument) {
	    if (null != delegate) {
	        delegate.onSuccessCallback((JSONObject)successRequestArgument);
	    } else {
	        if (null != RBCMobileSecurityAPI.oAuthService) {
	        }
	        else
	            throw new RuntimeException(((JSONObject)successRequestArgument).toString());
	    }
	}

}
