/*
 * Base for handlers of service results: subclasses implement onSuccess, while onFailure is a
 * shared static that logs entry. Two nested callbacks, each bound to a delegate, tag a JSON
 * response with an errorMsgKey. One sets MSG412 and the other MultiSessionTimeOut, and each does
 * so only while RBCMobileSecurityAPI returns a non-null eBG service.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public abstract class RBCeBGInvokeDelegate {

	private static final String tag = RBCeBGInvokeDelegate.class.getName();
	static final RBCLogger logger = RBCLogger.getLogger(tag);
	String value;
	String[] values;

	/**
	 * Receives a successful service result.
	 */
	public abstract void onSuccess(JSONObject response);

	protected static void onFailure(JSONObject response) {
		new StringBuilder("RBCeBGInvokeDelegate.onFailure: ").append(response);
		logger.logEntry();
	}

	static class Msg412ErrorCallback implements RBCCallbackHandler {

	    final RBCeBGInvokeDelegate delegate;

	    Msg412ErrorCallback(RBCeBGInvokeDelegate delegate) {
	        this.delegate = delegate;
	    }

	    @Override
	    public final void handle(Object object) {
	        // The cast throws ClassCastException for any argument that is not a JSONObject.
	        JSONObject response = (JSONObject) object;
	        // Without an eBG service the response is left unchanged.
	        if (RBCMobileSecurityAPI.getEBGService() != null) {
	            RBCJSONUtils.setValue(response, "errorMsgKey", "MSG412");
	        }
	    }
	}

	static class MultiSessionTimeOutErrorCallback implements RBCCallbackHandler {

	    final RBCeBGInvokeDelegate delegate;

	    MultiSessionTimeOutErrorCallback(RBCeBGInvokeDelegate delegate) {
	        this.delegate = delegate;
	    }

	    @Override
	    public final void handle(Object object) {
	        JSONObject response = (JSONObject) object;
	        if (RBCMobileSecurityAPI.getEBGService() != null) {
	            RBCJSONUtils.setValue(response, "errorMsgKey", "MultiSessionTimeOut");
	        }
	    }
	}
}
