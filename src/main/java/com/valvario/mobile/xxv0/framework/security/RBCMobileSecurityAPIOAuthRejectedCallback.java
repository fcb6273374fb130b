package com.valvario.mobile.xxv0.framework.security;

import org.jdeferred.FailCallback;

/**
 * <b>RBCMobileSecurityAPIOAuthRejectedCallback.java : </b>
 * <div>
 * <i> FailCallback wrapping RBCMobileSecurityAPI rejection callback. 
 *     Implements FailCallback interface.
 * </i>
 * </div>
 */
class RBCMobileSecurityAPIOAuthRejectedCallback implements FailCallback {
	RBCOAuthInvokeDelegate delegate;

    @Override
    public void onFail(Object rejectionRequestArgument) {
        RBCMobileSecurityAPI.logger.logStep();

        // A rejection is reported through onSuccessCallback with the init-failed JSON, because
        // failures reach the caller through the promise reject path.
        if (null != delegate) {
            //we use onSuccessCallback as onFailureCallback is through promise reject event
           delegate.onSuccessCallback(RBCMobileSecurityAPI.initFailedResponse);
        } else {
            if (null != RBCMobileSecurityAPI.oAuthService) {
            }
            else
                throw new RuntimeException(RBCMobileSecurityAPI.initFailedResponse.toString());
        } 
    }

}
