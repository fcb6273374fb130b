/*
 * Exposes one method to WebView JavaScript through the JavascriptInterface annotation; the method
 * ignores its message argument and only logs entry.
 */
package com.valvario.mobile.xxv0.framework.security;

import android.webkit.JavascriptInterface;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;

public class RBCHockJavaScriptInterface {

	@SuppressWarnings("unused")
	private static final String tag = RBCHockJavaScriptInterface.class.getName();
	private static final RBCLogger logger = RBCLogger.getLogger(tag);

	@JavascriptInterface
	public void withRBC(String message) {
		logger.logEntry();
	}

}
