package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public abstract class RBCeBGInvokeDelegate {

	private static final String tag = RBCeBGInvokeDelegate.class.getName();
	static final RBCLogger logger = RBCLogger.getLogger(tag);
	String value;
	String[] values;

	/**
	 * This is static, so it needs no instance. It logs entry and leaves the response unchanged.
	 */
	protected static void onFailure(JSONObject response) {
		new StringBuilder("RBCeBGInvokeDelegate.onFailure: ").append(response);
		logger.logEntry();
	}

}
