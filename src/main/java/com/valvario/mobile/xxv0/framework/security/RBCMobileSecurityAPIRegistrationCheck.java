/*
 * A jdeferred done callback that reports whether tokens are stored for providerID, reading the
 * same double-encoded oauth setting that RBCMobileSecurityAPI writes. A provider counts as
 * registered when tokens-<providerID> parses to a non-empty JSON array. Both fields are
 * package-private and must be set before the callback runs.
 */
package com.valvario.mobile.xxv0.framework.security;

import org.json.JSONArray;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import org.jdeferred.DoneCallback;

/**
 * <b>RBCMobileSecurityAPIRegistrationCheck.java : </b>
 * <div>
 * <i> DoneCallback reporting whether tokens are registered for a provider. 
 *     Implements DoneCallback interface.
 * </i>
 * </div>
 */
class RBCMobileSecurityAPIRegistrationCheck implements DoneCallback {
	String providerID;
	RBCOAuthInvokeDelegate delegate;
	
	@Override
    public void onDone(Object successRequestArgument) {
        try {
            final RBCUserSettings settings = new RBCUserSettings();
            final JSONObject oauthTemp = RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth"));
            boolean regState = false;
            
            if (oauthTemp != null && RBCJSONUtils.getString(oauthTemp,"oauth") != null) {
                JSONObject settingsOauthed = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthTemp,"oauth"));
                JSONArray tokens = RBCJSONUtils.toJSONArray(RBCJSONUtils.getString(settingsOauthed, "tokens-" + providerID));
                
                if (tokens != null && tokens.length() > 0)
                    regState = true;
            }
            
            // isRegistered is text, not a boolean: provider p1 with one stored token gives
            // providerID p1 and isRegistered "true", and a provider with nothing stored gives
            // "false".
            JSONObject response = RBCJSONUtils.toJSONObject("{\"isSuccessful\": true, \"response\": {\"providerID\": \"" + providerID + "\", \"isRegistered\": \"" + regState + "\"}}");
            
            if (delegate != null) {
            	delegate.onSuccessCallback(response);
            }
        } catch (Exception ex) {
            // Failures while reading settings are reported as fatalErrorResponse; with no delegate
            // they are thrown only when oAuthService is null.
            RBCMobileSecurityAPI.logger.logFailure();
        	if (null != delegate) {
        		delegate.onFailureCallback(RBCMobileSecurityAPI.fatalErrorResponse);
        	} else {
        		if (null != RBCMobileSecurityAPI.oAuthService) {
        		}
        		else
        			throw new RuntimeException(RBCMobileSecurityAPI.fatalErrorResponse.toString());
        	}
        }
    }

}
