package com.valvario.mobile.xxv0.framework.security;

import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintHelper;
import com.valvario.mobile.xxv0.framework.json.JSONArray;
import com.valvario.mobile.xxv0.framework.json.JSONObject;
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
                // The tokens are removed from local storage before the server call, so the local
                // removal holds even if the request fails.
                if (oauthSettings != null && oauthSettings.b(tokensField)) {
                    oauthSettings.k(tokensField);
                    final JSONObject oauth = new JSONObject();
                    RBCJSONUtils.put(oauth,"oauth", oauthSettings.toString());
                    settings.setStringForKey(oauth.toString(), "oauth");
                    final JSONObject invokeData = new JSONObject();
                    final JSONObject parameters = new JSONObject();
                    RBCJSONUtils.put(invokeData,"parameters", parameters);
                    final JSONObject deviceInfo = RBCDeviceInfo.getDeviceInfo();
                    
                    RBCJSONUtils.put(parameters,"request_action", "remove_tokens");
                    RBCJSONUtils.put(parameters,"deviceInfo", deviceInfo.toString());
                    // This local options object hides the field. The withFingerprint check further
                    // down still reads the caller's options field.
                    final JSONObject options = new JSONObject();
                    RBCJSONUtils.put(options, "timeout", 11000);

            		if (oauthTemp != null && oauthTemp.b("oauth") && oauthSettings != null) {
            			final JSONObject config2 = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings, "config-" + providerID));

            			// When the host is missing and a delegate is set, the call returns without
            			// any callback. When there is no delegate, it carries on.
            			if ((config2 == null || !config2.b("host")) && delegate != null) {
            				RBCMobileSecurityAPI.logger.error();
            				return;
            			}

            			// These tokens are read from the object whose tokens field was already
            			// removed above, so this list is always null and no server request is
            			// made.
            			final JSONArray tokens = RBCJSONUtils.toJSONArray(RBCJSONUtils.getString(oauthSettings, "tokens-" + providerID));

            			if (tokens != null && tokens.a.size() > 0 && ((JSONObject) tokens.c(0)).b("refresh_token")) {
            				RBCJSONUtils.put(invokeData,"url", (new StringBuilder(RBCJSONUtils.getString(config2,"host"))).append("/mga/sps/oauth/oauth20/token").toString());
            				invokeData.k("headers");
                            RBCJSONUtils.put(invokeData, "method","POST");
            				RBCJSONUtils.put(parameters, "grant_type", "refresh_token");
            				RBCJSONUtils.put(parameters, "client_id", config2.i("clientId"));
            				RBCJSONUtils.put(parameters, "pin", oauthSettings.i(String.format("pin-%s", providerID)));
            				RBCJSONUtils.put(parameters, "refresh_token", ((JSONObject) tokens.c(0)).i("refresh_token"));
            				// The response is ignored; this call is fire-and-forget.
            				new RBCSimpleHTTPClient().execute(invokeData, options, new RBCCallbackHandler()
            				        {
         
            							@Override
            							public void onCallback(Object successCallback) {
   
            							}
            				        }
            						);
            			}
            		}
                }
            }

            final JSONObject response = RBCJSONUtils.toJSONObject("{\"isSuccessful\": true, \"response\": {\"providerID\": \"" + providerID + "\"}}");
  			// The fingerprint key is deleted only when the caller's options.withFingerprint is
  			// "true".
  			if (RBCStringUtils.equals(RBCJSONUtils.getString(options, "withFingerprint"),"true")) {
				final RBCFingerprintHelper fpHelper = RBCFingerprintHelper.getInstance(RBCMobileSecurityAPI.context, providerID);
				fpHelper.deleteKey();
                RBCFingerprintHelper.reset();
  			}
            	
            if (delegate != null) {
                delegate.onSuccessCallback(response);
            }
        } catch (Exception ex) {
        	RBCMobileSecurityAPI.logger.fatal();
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
