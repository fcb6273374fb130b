package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;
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

	/**
	 * This is static, so it needs no instance. It logs entry and leaves the response unchanged.
	 */
	protected static void onFailure(JSONObject response) {
		new StringBuilder("RBCeBGInvokeDelegate.onFailure: ").append(response);
		logger.logEntry();
	}

}
