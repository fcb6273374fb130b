/*
 * A jdeferred fail callback that ignores the rejection value and reports
 * RBCMobileSecurityAPI.initFailedResponse: to the delegate when one is set, otherwise by throwing
 * a RuntimeException with that JSON unless oAuthService is set. It mirrors the inline fail
 * callbacks of setupOAuth and invokeOAuth.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.jdeferred.FailCallback;

/**
 * <b>RBCMobileSecurityAPIOAuthInitFailedCallback.java : </b>
 * <div>
 * <i> FailCallback reporting the init failed response to the delegate.
 *     Implements FailCallback interface.
 * </i>
 * </div>
 */
public class RBCMobileSecurityAPIOAuthInitFailedCallback implements FailCallback {
	final RBCMobileSecurityAPI instance;
	final RBCOAuthInvokeDelegate delegate;

	/* initializer */
	public RBCMobileSecurityAPIOAuthInitFailedCallback(RBCMobileSecurityAPI myInstance, RBCOAuthInvokeDelegate delegateArg) {
		instance = myInstance;
		delegate = delegateArg;
	}

    @Override
    public void onFail(Object rejectionRequestArgument) {
        RBCMobileSecurityAPI.logger.logStep();

        if (null != delegate) {
            delegate.onFailureCallback(RBCMobileSecurityAPI.initFailedResponse);
        } else {
            if (null == RBCMobileSecurityAPI.oAuthService) {
                throw new RuntimeException(RBCMobileSecurityAPI.initFailedResponse.toString());
            }
        }
    }

}
