/*
 * Abstract callback pair that receives a JSON response on success or on failure.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONObject;

public abstract class RBCOAuthInvokeDelegate {
	public abstract void onSuccessCallback(JSONObject response);
	public abstract void onFailureCallback(JSONObject response);
}
