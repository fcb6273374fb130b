/*
 * Forwards a failure JSON to the held delegate. With no delegate it throws a RuntimeException
 * carrying the JSON text, unless RBCMobileSecurityAPI.oAuthService is set, in which case the
 * failure is dropped. The argument must be a JSONObject, since it is cast without a check.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;

/**
 * <b>RBCMobileSecurityAPIOAuthFailureCallback.java : </b>
 * <div>
 * <i> RBCCallbackHandler forwarding a failure to the delegate.
 *     Implements RBCCallbackHandler interface.
 * </i>
 * </div>
 */
public class RBCMobileSecurityAPIOAuthFailureCallback implements RBCCallbackHandler {
	final RBCMobileSecurityAPI instance;
	final RBCOAuthInvokeDelegate delegate;

	/* initializer */
	public RBCMobileSecurityAPIOAuthFailureCallback(RBCMobileSecurityAPI myInstance, RBCOAuthInvokeDelegate delegateArg) {
		instance = myInstance;
		delegate = delegateArg;
	}

	@Override
	public void handle(Object failureRequestArgument) {
	    if (null != delegate) {
	        delegate.onFailureCallback((JSONObject)failureRequestArgument);
	    } else {
	        if (null == RBCMobileSecurityAPI.oAuthService) {
	            throw new RuntimeException(((JSONObject)failureRequestArgument).toString());
	        }
	    }
	}

}
