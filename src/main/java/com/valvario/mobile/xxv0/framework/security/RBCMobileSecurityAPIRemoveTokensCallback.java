/*
 * A jdeferred done callback that unregisters a provider. It deletes tokens-<providerID> from the
 * stored oauth settings, then sends a best-effort refresh_token grant with request_action
 * remove_tokens to the provider's token endpoint, and finally may delete the provider's
 * fingerprint key. Local storage is updated before any network work, so the tokens are gone even
 * if the host is missing or the request fails. The server reply is ignored, and the delegate gets
 * success whenever no exception occurs.
 */
package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.network.RBCSimpleHTTPClient;
import com.valvario.mobile.xxv0.framework.util.RBCDeviceInfo;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import org.jdeferred.DoneCallback;

/**
 * <b>RBCMobileSecurityAPIRemoveTokensCallback.java : </b>
 * <div>
 * <i> DoneCallback removing the stored tokens of a provider. 
 *     Implements DoneCallback interface.
 * </i>
 * </div>
 */
public class RBCMobileSecurityAPIRemoveTokensCallback implements DoneCallback {
	final String providerID;
	final RBCOAuthInvokeDelegate delegate;
	final JSONObject options;
	final RBCMobileSecurityAPI instance;
	
	/* initializer */
	public RBCMobileSecurityAPIRemoveTokensCallback(RBCMobileSecurityAPI myInstance, String providerIDArg, RBCOAuthInvokeDelegate delegateArg, JSONObject optionsArg) {
		instance = myInstance;
		providerID = providerIDArg;
		delegate = delegateArg;
		options = optionsArg;
	}
	
	@Override
    public void onDone(Object successCallback2) {
        try {
            final RBCUserSettings settings = new RBCUserSettings();
            final JSONObject oauthTemp = RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth"));
            if (oauthTemp != null && RBCJSONUtils.getString(oauthTemp,"oauth") != null) {
            	JSONObject oauthSettings = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthTemp,"oauth"));
                final String tokensField = "tokens-" + providerID;
                if (oauthSettings != null && oauthSettings.has(tokensField)) {
                    // The stored text is kept before the field is removed, because the server
                    // request below needs its refresh_token.
                    final String storedTokens = RBCJSONUtils.getString(oauthSettings, tokensField);
                    oauthSettings.remove(tokensField);
                    final JSONObject oauth = new JSONObject();
                    RBCJSONUtils.setValue(oauth,"oauth", oauthSettings.toString());
                    // Settings are written back in the double-encoded form that
                    // RBCMobileSecurityAPI uses, so the provider's config and pin stay.
                    settings.setStringForKey(oauth.toString(), "oauth");
                    final JSONObject invokeData = new JSONObject();
                    final JSONObject parameters = new JSONObject();
                    RBCJSONUtils.setValue(invokeData,"parameters", parameters);
                    final JSONObject deviceInfo = RBCDeviceInfo.getDeviceInfo();
                    
                    RBCJSONUtils.setValue(parameters,"request_action", "remove_tokens");
                    RBCJSONUtils.setValue(parameters,"deviceInfo", deviceInfo.toString());
                    // This local options object shadows the field for the request only. The
                    // withFingerprint check further down, outside this block, reads the options
                    // given to the constructor.
                    final JSONObject options = new JSONObject();
                    RBCJSONUtils.setValue(options, "timeout", 11000);

            		if (oauthTemp != null && oauthTemp.has("oauth") && oauthSettings != null) {
            			final JSONObject config2 = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings, "config-" + providerID));

            			// When the host is missing and a delegate is set, the delegate gets a failure
            			// callback and the call returns. When there is no delegate, it carries on.
            			if ((config2 == null || !config2.has("host")) && delegate != null) {
            				RBCMobileSecurityAPI.logger.logFailure();
            				delegate.onFailureCallback(RBCMobileSecurityAPI.fatalErrorResponse);
            				return;
            			}

            			// These tokens were read before the tokens field was removed above.
            			final JSONArray tokens = RBCJSONUtils.toJSONArray(storedTokens);

            			if (tokens != null && tokens.length() > 0 && ((JSONObject) tokens.opt(0)).has("refresh_token")) {
            				// The request mirrors a refresh: a POST to host plus
            				// /mga/sps/oauth/oauth20/token with grant_type refresh_token,
            				// client_id, the stored pin and the first token's refresh_token, plus
            				// request_action remove_tokens and deviceInfo.
            				RBCJSONUtils.setValue(invokeData,"url", (new StringBuilder(RBCJSONUtils.getString(config2,"host"))).append("/mga/sps/oauth/oauth20/token").toString());
            				invokeData.remove("headers");
                            RBCJSONUtils.setValue(invokeData, "method","POST");
            				RBCJSONUtils.setValue(parameters, "grant_type", "refresh_token");
            				RBCJSONUtils.setValue(parameters, "client_id", config2.optString("clientId"));
            				RBCJSONUtils.setValue(parameters, "pin", oauthSettings.optString(String.format("pin-%s", providerID)));
            				RBCJSONUtils.setValue(parameters, "refresh_token", ((JSONObject) tokens.opt(0)).optString("refresh_token"));
            				// The empty handler discards the reply, so neither success nor failure
            				// of the server call ever reaches the delegate.
            				new RBCSimpleHTTPClient().execute(invokeData, options, new RBCCallbackHandler()
            				        {
         
            							@Override
            							public void handle(Object successCallback) {
   
            							}
            				        }
            						);
            			}
            		}
                }
            }

            // Success is reported even when no tokens were stored, for example for a provider that
            // was never registered.
            final JSONObject response = RBCJSONUtils.toJSONObject("{\"isSuccessful\": true, \"response\": {\"providerID\": \"" + providerID + "\"}}");
  			// Only a withFingerprint value of exactly "true" deletes the fingerprint key named
  			// after the provider; the helper is released afterwards.
  			if (RBCStringUtils.equals(RBCJSONUtils.getString(options, "withFingerprint"),"true")) {
				final RBCFingerprintHelper fpHelper = RBCFingerprintHelper.createWithKeyName(RBCMobileSecurityAPI.context, providerID);
				fpHelper.deleteKey();
                RBCFingerprintHelper.releaseInstance();
  			}
            	
            if (delegate != null) {
                delegate.onSuccessCallback(response);
            }
        } catch (Exception ex) {
        	// Exceptions become fatalErrorResponse for the delegate, or a thrown RuntimeException
        	// when neither a delegate nor oAuthService is set.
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
