/*
 * Wraps OAuth token handling behind one app-wide instance: setupOAuth stores a provider's host and
 * decrypted connection credentials, invokeOAuth obtains and stores a password-grant token, and
 * invokeOAuthUrl calls a host URL with the stored bearer token, refreshing it when it has expired
 * or after a 401. All settings live in RBCUserSettings under the key "oauth" as an object whose
 * oauth field holds the inner settings as JSON text; the inner object holds config-<providerID>,
 * tokens-<providerID> and pin-<providerID>. The public OAuth entry points run their work only
 * after the static deferred resolves, which the constructor does. getOrCreateInstance must
 * therefore run first, and it also sets the static context and the challenge handler. The
 * fingerprint and device-lock checks are static wrappers that rely on that same context.
 */
package com.valvario.mobile.xxv0.framework.security;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintAuthType;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintAvailabilityCallback;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintCallback;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.network.RBCSimpleHTTPClient;
import com.valvario.mobile.xxv0.framework.security.keystore.util.Crypto;
import com.valvario.mobile.xxv0.framework.security.keystore.util.KeyPairPem;
import com.valvario.mobile.xxv0.framework.util.RBCDeviceInfo;
import com.valvario.mobile.xxv0.framework.util.RBCDigestUtils;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.security.ProviderException;
import java.util.Date;

import org.apache.commons.lang3.time.StopWatch;
import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

/**
 * <b>RBCMobileSecurityAPI.java : </b>
 * <div>
 * <i> Android Mobile Security API Wrapper Class. Contains the logic for accessing security related functionality such as OAuth, eBG, etc.</i>
 * </div>
 */
public class RBCMobileSecurityAPI {

    /**
     * The Constant className: returns this classname.
     */
    private static final String className = RBCMobileSecurityAPI.class.getName();

    /**
     * The Constant Logger.
     */
    final static RBCLogger logger = RBCLogger.getLogger(className);

    /* single instance */
    private static RBCMobileSecurityAPI instance;

    /**
     * static Deferred<Boolean, Boolean, Double> deferred
     */
    public static Deferred<Boolean, Boolean, Double> deferred = new DeferredObject<Boolean, Boolean, Double>();

    /**
     * static RBCOAuthService service
     */
    static RBCOAuthService oAuthService = null;

    /* eBG service */
    private static RBCeBGService eBGService = null;

    /* eBG Service Challenge Handler, contains sign-out and related functionality */
    private static RBCeBGChallengeHandler eBGChallengeHandler = null;
    
    /* private instance to track execution time */
    private static StopWatch stopWatch = new StopWatch();
    
    /* the execution context */
    static Context context;

    /* predefined init failed response */
    final static JSONObject initFailedResponse = RBCJSONUtils.toJSONObject("{\"isSuccessful\": false, \"response\": {\"statusText\": \"error\", \"textStatus\": \"OAuth initialize failed\"}}");

    /* predefined fatal error response */
    final static JSONObject fatalErrorResponse = RBCJSONUtils.toJSONObject("{\"isSuccessful\": false, \"response\": {\"statusText\": \"error\", \"textStatus\": \"OAuth fatal exception\"}}");

    /* predefined JSPE error response */
    private final static JSONObject jspeErrorResponse = RBCJSONUtils.toJSONObject("{\"isSuccessful\": false, \"response\": {\"statusText\": \"error\", \"textStatus\": \"OAuth fatal exception - JSPE\"}}");

    /**
     * reportMissingParam
     *
     * @param param
     * @param paramName
     * @param errCallback RBCCallbackHandler
     * @return true if the parameter is missing and the error was reported
     */
    public static boolean reportMissingParam(String param, String paramName, RBCCallbackHandler errCallback) {
        // Emptiness is judged by RBCStringUtils.isEmpty. The error JSON is built by string
        // formatting and echoes both the name and the value: for paramName "providerID" and an
        // empty value, the handler receives response.providerID "" and textStatus "providerID is
        // mandatory". Callers stop at the first true result, so only the first missing parameter
        // is ever reported.
        if (RBCStringUtils.isEmpty(param)) {
            errCallback.handle(RBCJSONUtils.toJSONObject(String.format("{\"isSuccessful\": false, \"response\": {\"%s\": \"%s\", \"statusText\": \"error\", \"textStatus\": \"%s\"}}", paramName, param, paramName + " is mandatory")));
            return true;
        }

        // A false result means the parameter is present and the handler was not called, so the
        // caller goes on to its next check.
        return false;
    }

    /**
     * RBCMobileSecurityAPI constructor
     * @param oAuthServiceArg
     */
    @SuppressLint("SetJavaScriptEnabled")
	private RBCMobileSecurityAPI(Context context, RBCOAuthService oAuthServiceArg) {
        // The context, the service and a new challenge handler are stored only while no instance
        // exists. getOrCreateInstance constructs only in that state.
        if (null == instance) {
        	logger.logStep();
        	// this.context writes the static field. The fingerprint wrappers, isDeviceSecure, key
        	// generation in requestNewToken and the token removal callback all use this first
        	// context.
        	this.context = context;
            instance = this;
            eBGService = null;
            oAuthService = oAuthServiceArg;
            eBGChallengeHandler = new RBCeBGChallengeHandler(this.context);
        }
        // Resolving the shared deferred releases every then() callback already queued by
        // setupOAuth, invokeOAuth and invokeOAuthUrl. Calls made after this point run their done
        // callback at once.
        deferred.resolve(true);
    }
    
    /**
     * Makes the authorized call for invokeOAuthUrl and is re-entered by the refresh callbacks
     * below. The attempts share state through options: tmp_token_string carries the token array
     * between attempts, and tmp_401_retry marks a retry after a 401. With non-null oauthSettings
     * every path returns true, meaning the call is handled here. It returns false only for null
     * oauthSettings, which invokeOAuthUrl turns into initFailedResponse.
     */
    final boolean invokeWithStoredTokens(final String providerID, final JSONObject invokeData, final JSONObject options, final JSONObject oauthSettings, final RBCOAuthInvokeDelegate delegate) {
        if (oauthSettings != null) {
            // setupOAuth stores the provider config as JSON text under config-<providerID>, so it
            // is parsed again here; provider p1, for example, reads config-p1.
            final JSONObject config = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings, "config-" + providerID));

            // no host configured; make sure to make a call with host
            if ((config == null || !config.has("host")) && delegate != null) {
				// Without a host no URL can be built, so a delegate gets initFailedResponse.
				logger.logFailure();
                delegate.onFailureCallback(initFailedResponse);
                return true;
            }

            // access token
            String invokeTokenTmp = RBCJSONUtils.getString(options, "tmp_token_string");
            // A tmp_token_string left by an earlier attempt takes precedence over storage.
            // Otherwise tokens-<providerID> is read and decrypted when secureDeviceId ends with
            // "true" ignoring case (so "TRUE" also matches) and the fingerprint auth type is
            // Google; this matches the encrypted form that requestNewToken and refreshToken write.
            JSONArray tokens;

            // reuse exist tmp token string from previous failure retry
            if (RBCStringUtils.isEmpty(invokeTokenTmp)) {
                // invokes with token
                invokeTokenTmp = RBCJSONUtils.getString(oauthSettings, "tokens-" + providerID);
            	
            	// decrypt token for secure device check
                if (RBCStringUtils.endsWithIgnoreCase(RBCJSONUtils.getString(options,"secureDeviceId"),"true") && (RBCFingerprintHelper.getInstance().getAuthType() == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE))
                	invokeTokenTmp = RBCFingerprintHelper.getInstance().decrypt(invokeTokenTmp);
            }

            // Recording the plain token string in options lets refreshToken read the tokens this
            // attempt actually used. It also lets a re-entry skip the storage read and the
            // decryption.
            RBCJSONUtils.setValue(options, "tmp_token_string", invokeTokenTmp);
            // The stored value is a JSON array whose first element is the token object, holding
            // access_token, refresh_token, expires_in, expires and scope as requestNewToken writes
            // them.
            tokens = RBCJSONUtils.toJSONArray(invokeTokenTmp);

            // Without an access token on the first element the call cannot be authorized, so it
            // ends here with a synthetic failure and a return value of true.
            if (tokens == null || tokens.length() <= 0 || !((JSONObject) tokens.opt(0)).has("access_token")) {

                // A refresh_token without an access token is the state refreshToken stores after
                // an FBTOAU211E invalid_token reply. In that case the delegate gets a 401
                // invalid_token response in the server's own shape. With no usable token at all it
                // gets a 400 that asks for registration.
                if (tokens != null && tokens.length() > 0 && ((JSONObject) tokens.opt(0)).has("refresh_token")) {
                    // refresh_token exists, prompt for credentials
                    if (delegate != null) {
                        delegate.onFailureCallback(RBCJSONUtils.toJSONObject("{\"response\":{\"readyState\": 4, \"responseText\": \"{'error':'invalid_token','error_description':'FBTOAU211E The [authorization_grant] received of type [refresh_token] does not exist.'}\",\"invocationResult\":{\"error\": \"invalid_token\", \"error_description\": \"FBTOAU211E The [authorization_grant] received of type [refresh_token] does not exist.\"}, \"status\": 401, \"statusText\": \"Unauthorized\", \"textStatus\": \"error\"}, \"isSuccessful\": false}"));
                    }
                } else {
                    // no token; invalid
                    if (delegate != null) {
                        delegate.onFailureCallback(RBCJSONUtils.toJSONObject("{\"response\":{\"readyState\": 4, \"statusText\": \"error\", \"textStatus\": \"400 - Bad Request: No valid token. Please register with Northwind OAuth\", \"status\": 400}, \"isSuccessful\": false}"));
                    }
                }
                return true;
            }

            // verify access_token expires
            final long currentTimestamp = (new Date()).getTime()/1000;
            JSONObject accessToken = (JSONObject) tokens.opt(0);
            // A token without expires is never treated as expired here and is sent as it is.
            Long expires = RBCJSONUtils.getLong(accessToken, "expires");

            if (expires != null && accessToken != null && currentTimestamp > expires) {
                // access token expired; refresh token
                refreshToken(providerID, invokeData, options, oauthSettings, delegate, new RBCCallbackHandler() {
                    @Override
                    public void handle(Object successRequestArgument) {
                        // no error; proceed with invocation
                        try {
                            final RBCUserSettings settings = new RBCUserSettings();
                            final JSONObject oauthSettings = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth")), "oauth"));
                            invokeWithStoredTokens(providerID, invokeData, options, oauthSettings, delegate);
                        } catch (Exception ex) {
                            // Any exception while reloading or re-invoking reaches the delegate as
                            // fatalErrorResponse.
                            logger.logFailure();
                            if (delegate != null) {
                                delegate.onFailureCallback(fatalErrorResponse);
                            }
                        }
                    }
                });
                return true;
            }

            // verify_token
            if (tokens != null && tokens.length() > 0 && ((JSONObject) tokens.opt(0)).has("access_token")) {
                // has access token; make the call to host
                // copy the invoke data since we modify it
                final JSONObject invokeData_new = RBCJSONUtils.toJSONObject(invokeData.toString());

                // The copy keeps the url in invokeData relative, so each retry prefixes the host
                // exactly once; host h1 with url /a gives h1/a on every attempt.
                RBCJSONUtils.setValue(invokeData_new,"url", RBCJSONUtils.getString(config, "host") + RBCJSONUtils.getString(invokeData, "url"));
                RBCJSONUtils.setValue(invokeData_new,"method", "GET");

                // check secure device ID
                if (RBCStringUtils.endsWithIgnoreCase(RBCJSONUtils.getString(options,"secureDeviceId"),"true")) {
                	// When secureDeviceId ends with "true", parameters.deviceInfo.uniqueDeviceId
                	// is replaced by its RBCDigestUtils.encryptViaCrypto value and deviceIdIn15 is
                	// dropped. deviceInfo is kept as JSON text, so it is parsed, changed and
                	// written back as text. An empty result leaves deviceInfo untouched.
                	JSONObject parameters = RBCJSONUtils.getJSONObject(invokeData_new, "parameters");
                	if (null != parameters) {
	                	JSONObject deviceInfo = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(parameters,"deviceInfo"));
	                	String uniqueDeviceId = RBCJSONUtils.getString(deviceInfo,"uniqueDeviceId");
	                	if (!RBCStringUtils.isEmpty(uniqueDeviceId)) {
	                		String uniqueDeviceId15 = null;
	                		
	                		// digest uniqueDeviceId
	                		if(RBCStringUtils.isEmpty(uniqueDeviceId15))
	                			uniqueDeviceId15 = RBCDigestUtils.encryptViaCrypto(uniqueDeviceId);
	                		
	                		// check if digest succeeded and replace with the digested value
	                		if (!RBCStringUtils.isEmpty(uniqueDeviceId15)) {
	                			RBCJSONUtils.setValue(deviceInfo,"uniqueDeviceId", uniqueDeviceId15);
	                			deviceInfo.remove("deviceIdIn15");
	                			RBCJSONUtils.setValue(parameters,"deviceInfo", deviceInfo.toString());
	                		}
	                	}
                	}
                }
                
                // A parameters.body makes the request a POST; otherwise it is a GET. This
                // overrides any method the caller put in invokeData.
                if (invokeData_new.has("parameters")
                        && RBCJSONUtils.getJSONObject(invokeData_new, "parameters").has("body")) {
                    RBCJSONUtils.setValue(invokeData_new,"method", "POST");
                } else {
                    RBCJSONUtils.setValue(invokeData_new,"method", "GET");
                }

                // add access_token to http header
                JSONObject headers = null;
                headers = RBCJSONUtils.getJSONObject(invokeData_new, "headers");
                // When the invokeData has no headers object, a new one is created for the bearer token.
                if (headers == null) {
                    headers = new JSONObject();
                }
                // The first token's access_token goes out as "Bearer <token>" and replaces any
                // Authorization header the caller passed; the caller's other headers are kept.
                RBCJSONUtils.setValue(headers,"Authorization", "Bearer " + RBCJSONUtils.getString((JSONObject) tokens.opt(0), "access_token"));
                RBCJSONUtils.setValue(invokeData_new,"headers", headers);
                RBCSimpleHTTPClient client = new RBCSimpleHTTPClient();
                // Debug builds turn on the HTTP client's timing.
                if (BuildConfig.debug) client.timingEnabled = true;
                client.execute(invokeData_new, options, new RBCCallbackHandler() {
                    @Override
                    public void handle(Object successRequestArgument) {
                        JSONObject req = null;
                        Integer status = null;
                        if (null != successRequestArgument && successRequestArgument instanceof JSONObject) {
                            req = (JSONObject) successRequestArgument;
                            JSONObject rse = req.optJSONObject("response");
                            // The status is read from the response object inside the client's
                            // result; a missing response or status leaves it null, which never
                            // matches 401 or 200.
                            status = RBCJSONUtils.getInteger(rse, "status");
                            // a 401 is refreshed and retried only once
                            final boolean retried = "true".equals(RBCJSONUtils.getString(options, "tmp_401_retry"));
                            // The flag is cleared as soon as it is read. On the first 401 the
                            // token is refreshed and the flag is set before re-entry. On a second
                            // 401 the flag is found and cleared, and the call falls to the failure
                            // path. A later invocation with the same options therefore starts with
                            // a fresh retry.
                            if (retried) {
                                options.remove("tmp_401_retry");
                            }
                            // has token error of 401
                            if (status != null && status.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED && !retried) {
                                // refresh token and retry
                                refreshToken(providerID, invokeData, options, oauthSettings, delegate, new RBCCallbackHandler() {
                                    @Override
                                    public void handle(Object successRequestArgument) {
                                        try {
                                            final RBCUserSettings settings = new RBCUserSettings();
                                            final JSONObject oauthSettings = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth")), "oauth"));
                                            // The flag is set only after a successful refresh,
                                            // just before re-entry, so a failed refresh leaves no
                                            // flag behind.
                                            RBCJSONUtils.setValue(options, "tmp_401_retry", "true");
                                            invokeWithStoredTokens(providerID, invokeData, options, oauthSettings, delegate);
                                        } catch (Exception ex) {
                                            logger.logFailure();
                                            if (delegate != null) {
                                                delegate.onFailureCallback(fatalErrorResponse);
                                            }
                                        }
                                    }
                                });
                                return;
                            } else {
                                // remove headers
                            	if (!"true".equals(RBCJSONUtils.getString(options,"keepHttpResponseHeader"))) {
                            		JSONObject res = req.optJSONObject("response");
                            		if (null != res && res.has("headers")) {
                            			res.remove("headers");
                            			RBCJSONUtils.setValue(req,"response", res);
                            		}
                            	}
                                // result processing
                                if (status != null && status.intValue() == HttpURLConnection.HTTP_OK) {
                                    if (delegate != null) {
                                        delegate.onSuccessCallback(req);
                                    }
                                } else {
                                    if (delegate != null) {
                                        delegate.onFailureCallback(req);
                                    }
                                }
                            }
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and sends the password-grant token request for invokeOAuth. On a 200 reply that
     * carries access_token, refresh_token and expires_in, it stores the new token, the config and
     * the generated pin for the provider. It returns true once the request is sent or the init
     * failure has been reported, and false only for null oauthSettings; the outcome reaches the
     * delegate asynchronously.
     */
    private boolean requestNewToken(final String providerID, final JSONObject invokeData, final JSONObject options, final JSONObject oauthSettings, final RBCOAuthInvokeDelegate delegate) {
        if (oauthSettings != null) {

            final String configField = "config-" + providerID;
            final String tokensField = "tokens-" + providerID;
            final JSONObject config = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings, configField));

            // Unlike invokeWithStoredTokens, this returns true without a host whether or not a
            // delegate is set.
            if (config == null || !config.has("host")) {
				logger.logFailure();
                // no host configured; make sure to make a call with host
                if (delegate != null) {
                    delegate.onFailureCallback(initFailedResponse);
                }
                return true;
            }

            // request_type: access_token
            // grant_type: password
            // username: serviceId
            // password: serviceCredential
            final JSONObject invokeData_new = RBCJSONUtils.toJSONObject(invokeData.toString());
            // The token endpoint is the configured host plus /mga/sps/oauth/oauth20/token. The
            // caller's headers are dropped and the call is always a POST.
            RBCJSONUtils.setValue(invokeData_new,"url", new StringBuilder(RBCJSONUtils.getString(config, "host")).append("/mga/sps/oauth/oauth20/token").toString());
            
            invokeData_new.remove("headers");
			RBCJSONUtils.setValue(invokeData_new, "method", "POST");

			// invokeOAuth always places a parameters object in invokeData before calling, so the
			// copy carries one, and the grant fields are added next to the caller's deviceInfo and
			// other parameters.
			final JSONObject parameters = RBCJSONUtils.getJSONObject(invokeData_new, "parameters");
			RBCJSONUtils.setValue(parameters, "request_type", "access_token");
			RBCJSONUtils.setValue(parameters, "grant_type", "password");
			// clientId, serviceId and serviceCredential come from the config that setupOAuth wrote
			// after decrypting options.connection.
			RBCJSONUtils.setValue(parameters, "client_id", config.optString("clientId"));

            // The pin is stored as pin-<providerID> only when this request succeeds. refreshToken
            // and token removal send it back with later token requests.
            final String pin = Crypto.randomPin();
            RBCJSONUtils.setValue(parameters, "pin", pin);

            RBCJSONUtils.setValue(parameters, "username", config.optString("serviceId"));
            RBCJSONUtils.setValue(parameters, "password", config.optString("serviceCredential"));
            
            // Generate RSA key pair.
	        KeyPairPem keyPairPem = null;
	        // A key pair is generated for this provider using the static context. The private PEM,
	        // passed through RBCDigestUtils.encryptViaCrypto, is sent as rpk1; an empty PEM leaves
	        // rpk1 out.
	        keyPairPem = Crypto.generatePemKeyPair(context, providerID);
	        logger.logStep();
	        
            String sPrivateKey = keyPairPem.privatePem;
    		
            if (!TextUtils.isEmpty(sPrivateKey)) {
                String sPrivateKeyHash = RBCDigestUtils.encryptViaCrypto(sPrivateKey);
                RBCJSONUtils.setValue(parameters,"rpk1", sPrivateKeyHash);
            }
            
            final JSONArray tokens = RBCJSONUtils.toJSONArray(RBCJSONUtils.getString(oauthSettings, tokensField));
            JSONObject token = null;
 			String clientCardNo = RBCStringUtils.trimToEmpty(parameters.optString("clientCardNo"));
 			
 			if (tokens != null && tokens.length()>0) {
 				token = (JSONObject) tokens.opt(0);
 				if (token !=null && token.has("scope")) {
	 	 			if (!RBCStringUtils.contains(token.optString("scope"), clientCardNo)) {
	 	 				RBCJSONUtils.setValue(parameters, "scope", String.format("%s,%s", RBCStringUtils.trimToEmpty(token.optString("scope")), clientCardNo));
	 	 			}
	 	 			else {
	 	 				RBCJSONUtils.setValue(parameters, "scope", RBCStringUtils.trimToEmpty(token.optString("scope")));
	 	 			}
 				}
 				else {
	 	 			RBCJSONUtils.setValue(parameters, "scope", String.format("DISTINGUISHID:%s", clientCardNo));
 				}
 			}

			// The scope written here is the one the request carries: DISTINGUISHID: followed by
			// the trimmed clientCardNo. A card number of 4500 gives DISTINGUISHID:4500, and an
			// absent one gives DISTINGUISHID:.
			RBCJSONUtils.setValue(parameters, "scope", String.format("DISTINGUISHID:%s", clientCardNo));

            // invokes with no token
            new RBCSimpleHTTPClient().execute(invokeData_new, options, new RBCCallbackHandler() {
                @Override
                public void handle(Object successRequestArgument) {
                    try {
                        if (null != successRequestArgument && successRequestArgument instanceof JSONObject) {
                            final JSONObject req = (JSONObject) successRequestArgument;
                            JSONObject rse = req.optJSONObject("response");
                            final Integer status = RBCJSONUtils.getInteger(rse, "status");
                            
                            // Success needs status 200 and a response object. Any other status
                            // goes straight to the failure report below together with req.
                            if (status != null && status.intValue() == HttpURLConnection.HTTP_OK && rse != null) {
                                final JSONObject response = rse.optJSONObject("invocationResult");
                                JSONObject token = null;
                                
                                // A usable reply must carry access_token, refresh_token and
                                // expires_in. The new token object then replaces the whole stored
                                // array as its only element.
                                if (null != response && response.has("access_token") && response.has("refresh_token") && response.has("expires_in")) {
                                    // store tokens
                                	RBCJSONUtils.setValue(oauthSettings,String.format("pin-%s",providerID), pin);

                                    logger.logStep();
                                    token = new JSONObject();
                                    RBCJSONUtils.setValue(token,"access_token", response.optString("access_token"));

                                    long expires_in = 3600;

                                    if (response.has("expires_in")) {
                                        expires_in = response.optLong("expires_in");
                                        RBCJSONUtils.setValue(token,"expires_in", expires_in);
                                    }

                                    // expires is an absolute time in Unix seconds: expires_in 3600
                                    // received at 1000 gives 4600, which invokeWithStoredTokens
                                    // compares against the clock.
                                    RBCJSONUtils.setValue(token,"expires", expires_in + (new Date()).getTime()/1000);
                                    logger.logStep();
                                    RBCJSONUtils.setValue(token,"refresh_token", response.optString("refresh_token"));
                                    if (response.has("scope")) {
                                        RBCJSONUtils.setValue(token,"scope", response.optString("scope"));
                                    }
                                    logger.logStep();

                                } else if (response.has("error") && RBCStringUtils.equals(response.optString("error"),"invalid_token") && response.has("error_description") && RBCStringUtils.contains(response.optString("error_description"),"FBTOAU211E")) {
                                    // invalid token; keep the current refresh token
                                    final JSONArray tokens = RBCJSONUtils.toJSONArray(RBCJSONUtils.getString(oauthSettings, tokensField));

                                    if (tokens != null && tokens.length() > 0) {
                                        // On an FBTOAU211E invalid_token reply the stored token
                                        // loses its access token fields. It then fails the
                                        // access_token check below, so nothing is persisted and
                                        // the delegate gets the server reply.
                                        token = (JSONObject) tokens.opt(0);

                                        if (token != null) {
                                            // remove access token since it is invalid
                                            token.remove("access_token");
                                            token.remove("expires_in");
                                            token.remove("expires");
                                        }
                                    }
                                }
                                
                                if (token != null) {
                                    final JSONArray newTokens = new JSONArray();
                                    RBCJSONUtils.putFirst(newTokens, token);
                                    // The config is written back as text so that the stored
                                    // settings carry it alongside the tokens.
                                    RBCJSONUtils.setValue(oauthSettings,configField, config.toString());

                                    // no error
                                    if (oauthSettings.has(configField)) {
                                        // response is OK and has new access_token
                                        if (token.has("access_token")
                                                && token.has("refresh_token")
                                                && token.has("expires_in")) {
                                            
                                            /* check if use fingerprint*/
                               			    if(RBCStringUtils.equals(RBCJSONUtils.getString(options,"withFingerprint"),"true")) {
                            					// When options.withFingerprint is exactly "true", a
                            					// fingerprint key named after the provider is
                            					// created. Under the Google auth type the token
                            					// array is stored encrypted, and
                            					// invokeWithStoredTokens decrypts it only when
                            					// options.secureDeviceId ends with "true". The
                            					// helper is released afterwards.
                            					final RBCFingerprintHelper fpHelper = RBCFingerprintHelper.createWithKeyName(context, providerID);
                            					fpHelper.createKey();
                            					if (RBCFingerprintHelper.getInstance().getAuthType() == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE)
                            		                RBCJSONUtils.setValue(oauthSettings,tokensField, RBCFingerprintHelper.getInstance().encrypt(newTokens.toString())); // store encrypted tokens
                            					else
                            						RBCJSONUtils.setValue(oauthSettings,tokensField, newTokens.toString());
                                                RBCFingerprintHelper.releaseInstance();
                               			    } else {
                            					RBCJSONUtils.setValue(oauthSettings,tokensField, newTokens.toString());
                               			    }
                               		        
                                            // store oauth onto secured local storage
                                            final JSONObject oauth = new JSONObject();
                                            // Settings are saved in the same double-encoded form
                                            // in which they are read: the whole inner object as
                                            // text under oauth.
                                            RBCJSONUtils.setValue(oauth,"oauth", oauthSettings.toString());
                                            final RBCUserSettings settings = new RBCUserSettings();
                                            settings.setStringForKey(oauth.toString(), "oauth");

                                            // The delegate gets a fixed success JSON; the token
                                            // itself is not passed back.
                                            final JSONObject response1 = RBCJSONUtils.toJSONObject("{\"isSuccessful\":true,\"response\":{\"invocationResult\":{\"result\":\"success\"},\"status\":200,\"statusText\":\"OK\",\"textStatus\":\"success\"}}");
                                            
                                            if (delegate != null) {
                                                delegate.onSuccessCallback(response1);
                                            }

                                            return;
                                        }
                                    } else {
                                        logger.logFailure();
                                    }
                                }
                            } else {
                            	logger.logFailure();
                            }

                            // Every unsuccessful outcome that has a JSON result ends here: headers
                            // are removed from req.response and the request result is reported as
                            // a failure.
                            if (delegate != null) {
                                // remove headers from "response"
                                final JSONObject res = req.optJSONObject("response");
                                
                            	if (null != res && res.has("headers")) {
                            		res.remove("headers");
        		                    RBCJSONUtils.setValue(req,"response", res);
                            	}

                                delegate.onFailureCallback(req);
                            } else if (null != oAuthService) {
                                final JSONObject res = req.optJSONObject("response");

                                if (null != res && res.has("headers")) {
                                    res.remove("headers");
                                    RBCJSONUtils.setValue(req,"response", res);
                                }
                            }
                        } else {
                            // A missing or non-JSON callback value is reported as
                            // fatalErrorResponse.
                            if (delegate != null) {
                                delegate.onFailureCallback(fatalErrorResponse);
                            }
                        }
                    } catch (Exception ex) {
                        logger.logFailure();
                        if (delegate != null) {
							 // A ProviderException maps to jspeErrorResponse, and every other
							 // exception maps to fatalErrorResponse.
							 if (ex instanceof ProviderException) {
							 	delegate.onFailureCallback(jspeErrorResponse);
							 }
							 else {
                           delegate.onFailureCallback(fatalErrorResponse);
                             }			
                        }
                    }
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Exchanges the first token's refresh_token for a new access token, persists the updated token
     * array and hands control back through successCallback, which both callers use to re-enter
     * invokeWithStoredTokens. It reads the current attempt's tokens from options.tmp_token_string,
     * not from storage, so invokeWithStoredTokens must set that first. It returns false when
     * oauthSettings is null or no refresh_token is present; in that case neither the delegate nor
     * successCallback is called.
     */
    private boolean refreshToken(final String providerID, final JSONObject invokeData, final JSONObject options, JSONObject oauthSettings, final RBCOAuthInvokeDelegate delegate, final RBCCallbackHandler successCallback) {
        if (oauthSettings != null) {
            final String configField = "config-" + providerID;
            JSONObject config = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings, configField));

            // host will be put into url; make sure it is there
            if ((config == null || !config.has("host"))
                    && delegate != null) {
				logger.logFailure();
                delegate.onFailureCallback(initFailedResponse);
                return true;
            }

            final String tokensField = "tokens-" + providerID;
            // tokens used by the current invocation
            final JSONArray tokens = RBCJSONUtils.toJSONArray(RBCJSONUtils.getString(options, "tmp_token_string"));

            if (tokens != null && tokens.length() > 0 && ((JSONObject) tokens.opt(0)).has("refresh_token")) {
                // has token after registration

                // copy the invoke data
                final JSONObject invokeData_new = RBCJSONUtils.toJSONObject(invokeData.toString());
                // This is the same token endpoint as in requestNewToken: host plus
                // /mga/sps/oauth/oauth20/token, sent as a POST with the caller's headers dropped.
                RBCJSONUtils.setValue(invokeData_new,"url", new StringBuilder(RBCJSONUtils.getString(config, "host")).append("/mga/sps/oauth/oauth20/token").toString());
                invokeData_new.remove("headers");
                RBCJSONUtils.setValue(invokeData_new,"method", "POST");
                // The parameters object is replaced, not merged. The refresh request carries only
                // grant_type, refresh_token, client_id and the pin stored for the provider when
                // the token was issued; the caller's deviceInfo and body are not sent.
                final JSONObject parameters = RBCJSONUtils.toJSONObject(String.format("{\"grant_type\":%s,\"%s\":\"%s\",\"client_id\":\"%s\",\"pin\":\"%s\"}",
                        "refresh_token", "refresh_token", ((JSONObject) tokens.opt(0)).optString("refresh_token"), config.optString("clientId"),
                        oauthSettings.optString(String.format("pin-%s", providerID))));
                RBCJSONUtils.setValue(invokeData_new,"parameters", parameters);

                // A separate options object with timeout 5000 is used, so the caller's options,
                // which hold tmp_token_string and tmp_401_retry, never reach the client.
                final JSONObject options_refresh = new JSONObject();
                RBCJSONUtils.setValue(options_refresh, "timeout", 5000);

                new RBCSimpleHTTPClient().execute(invokeData_new, options_refresh, new RBCCallbackHandler() {
                    @Override
                    public void handle(Object successRequestArgument) {

                        try {
                            if (null != successRequestArgument && successRequestArgument instanceof JSONObject) {
                                final JSONObject req = (JSONObject) successRequestArgument;
                                JSONObject rse = req.optJSONObject("response");
                                final Integer status = RBCJSONUtils.getInteger(rse, "status");
                                // token is the first element of tokens and is updated in place, so
                                // tokens already holds every change when it is stored.
                                JSONObject token = (JSONObject) tokens.opt(0);

                                if (status != null && status.intValue() == HttpURLConnection.HTTP_OK && rse != null) {
                                    final JSONObject response = rse.optJSONObject("invocationResult");

                                    if (null != response && response.has("access_token") && response.has("refresh_token") && response.has("expires_in")) {
                                        // if new token
                                        if (!RBCStringUtils.equals(response.optString("access_token"), token.optString("access_token"))) {
                                            logger.logStep();
                                            RBCJSONUtils.setValue(token,"access_token", response.optString("access_token"));
                                            // remove expires_in and expires
                                            token.remove("expires_in");
                                            token.remove("expires");

                                            long expires_in = 3600;

                                            if (response.has("expires_in")) {
                                                expires_in = response.optLong("expires_in");
                                                RBCJSONUtils.setValue(token,"expires_in", expires_in);
                                            }

                                            RBCJSONUtils.setValue(token,"expires", expires_in + (new Date()).getTime()/1000);
                                        }

                                        // A rotated refresh token replaces the old one; an
                                        // unchanged one is left as it is.
                                        if (!RBCStringUtils.equals(response.optString("refresh_token"), token.optString("refresh_token"))) {
                                            logger.logStep();
                                            RBCJSONUtils.setValue(token,"refresh_token", response.optString("refresh_token"));
                                        }

                                        if (response.has("scope")) {
                                            RBCJSONUtils.setValue(token,"scope", response.optString("scope"));
                                        }
                                        logger.logStep();

                                    } else if (response.has("error") && RBCStringUtils.equals(response.optString("error"),"invalid_token") && response.has("error_description") && RBCStringUtils.contains(response.optString("error_description"),"FBTOAU211E")) {
                                        // invalid refresh_token; get token again
                                        if (token != null) {
                                            // remove access token since it is invalid
                                            token.remove("access_token");
                                            // On FBTOAU211E the token loses access_token,
                                            // expires_in and expires, and that state is persisted
                                            // below; invokeWithStoredTokens later answers it with
                                            // a 401 invalid_token.
                                            token.remove("expires_in");
                                            token.remove("expires");
                                        }
                                    }

                                    // The updated token is written back as the first entry.
                                    RBCJSONUtils.putFirst(tokens, token);
                                    
                                    /* check if secure device is used */
                                    if (RBCStringUtils.endsWithIgnoreCase(RBCJSONUtils.getString(options,"secureDeviceId"),"true")) {
                                           // The encrypted form is stored under the same condition
                                           // that invokeWithStoredTokens uses to decrypt:
                                           // secureDeviceId ending with "true" and the Google auth
                                           // type.
                                           if (RBCFingerprintHelper.getInstance().getAuthType() == RBCFingerprintAuthType.FINGERPRINT_AUTH_TYPE_GOOGLE)
                    	                    RBCJSONUtils.setValue(oauthSettings,tokensField, RBCFingerprintHelper.getInstance().encrypt(tokens.toString())); // store encrypted tokens
                    					else
                    						RBCJSONUtils.setValue(oauthSettings,tokensField, tokens.toString());
                    			    } else {
                    					RBCJSONUtils.setValue(oauthSettings,tokensField, tokens.toString());
                    			    }
                               		        
                    				// tmp_token_string gets the plain array, so the re-entry from
                    				// successCallback uses the refreshed tokens without decrypting
                    				// them.
                    				RBCJSONUtils.setValue(options, "tmp_token_string",tokens.toString());
                    				RBCJSONUtils.setValue(oauthSettings,configField, config.toString());
                					
                    				 // no error
                  			        if (oauthSettings.has(configField)) {
                 					    // store oauth onto secured local storage
                 					    final JSONObject oauth = new JSONObject();
                 					    RBCJSONUtils.setValue(oauth,"oauth", oauthSettings.toString());
                 					    final RBCUserSettings settings = new RBCUserSettings();
                 					    // Settings are persisted before the access-token check, so
                 					    // the stripped token from the invalid_token path is stored
                 					    // too, while successCallback runs only for a full token.
                 					    // The callers reload settings from storage, so this write
                 					    // must come before the callback.
                 					    settings.setStringForKey(oauth.toString(), "oauth");

                                        // has access token; make the call to host
                                        if (token.has("access_token")
                                                && token.has("refresh_token")
                                                && token.has("expires_in")) {
                                            if (successCallback != null) {
                                                // callback and go back to invokeWithStoredTokens()
                                                successCallback.handle(null);
                                            }
                                            return;
                                        }
                                    } else {
										logger.logFailure();
                                	}
                                }

                                // Failures that have a JSON result go to the delegate with headers
                                // removed. successCallback is not called, so the pending
                                // invocation ends here.
                                if (delegate != null) {
                                    // remove headers from "response"
                                    final JSONObject res = req.optJSONObject("response");
                                    
                                	if (null != res && res.has("headers")) {
                                		res.remove("headers");
            		                    RBCJSONUtils.setValue(req,"response", res);
                                	}

                                    delegate.onFailureCallback(req);
                                }
                            } else {
                                // A missing or non-JSON client result becomes fatalErrorResponse,
                                // as does any exception below.
                                if (delegate != null) {
                                    delegate.onFailureCallback(fatalErrorResponse);
                                }
                            }
                        } catch (Exception ex) {
                            logger.logFailure();
                            if (delegate != null) {
                                delegate.onFailureCallback(fatalErrorResponse);
                            }
                        }
                    }
                });
                return true;
            }
        }

        return false;
    }

    /**
     * <div>
     * <i> Return the single instance of RBCMobileSecurityAPI. if not existed, create one, and assign the
     * instance variable to this clean creation for future calls. We <b>only</b> want to create one instance here. </i>
     * </div>
     *
     * @param context
     * @param oAuthService RBCOAuthService : the component provided oauth service callback interface
     * @return RBCMobileSecurityAPI
     */

    public static RBCMobileSecurityAPI getOrCreateInstance(Context context, RBCOAuthService oAuthService) {

        // Once an instance exists, each call replaces oAuthService with the argument, null
        // included, and ignores the context. Only the first call constructs the instance, and
        // constructing also resolves the deferred.
        if (null != instance) { // instance already defined
            RBCMobileSecurityAPI.oAuthService = oAuthService;
        } else if (null != instance) {
            if (null != oAuthService) {
                RBCMobileSecurityAPI.oAuthService = oAuthService;
            }
        } else { // initialize the instance since no other has done so yet.
            instance = new RBCMobileSecurityAPI(context, oAuthService);
        }
        return instance;
    }

    /**
     * <div>
     * <i> Return the existing single instance (if any) of RBCMobileSecurityAPI. if no single instance was created
     * yet, then return NULL.</i>
     * </div>
     *
     * @return RBCMobileSecurityAPI
     */
    public static RBCMobileSecurityAPI getInstance() {
        // This stays null until getOrCreateInstance has run.
        return instance;
    }
    
    /* return the eBG Service instance here */
    public static RBCeBGService getEBGService() {
    	return eBGService;
    }
    
    /* return the OAuth service */
    public static RBCOAuthService getOAuthService() {
    	return oAuthService;
    }

    /* invoke eBG signOut, delegate the callback to SDK layer */
    public final void signOut(final RBCCallbackHandler successCallback) {
    	// create local callback
    	final RBCCallbackHandler RBCMobileSecurityAPICallback = new RBCCallbackHandler() {
    		// The wrapper lets eBGChallengeHandler call back unconditionally, while a null
    		// successCallback is simply skipped.
    		@Override
            public void handle(Object successRequestArgument) {
            	if (null != successCallback)
            		successCallback.handle(successRequestArgument);
        	}    		
    	};
    	
        // delegate the call to eBGChallengeHandler.signOut()
        eBGChallengeHandler.signOut(RBCMobileSecurityAPICallback);
    }

    /**
     * <div>
     * <i> Sets up the provider with {@code "providerID"} and the oauth configuration provided in the
     * {@code "options"} object, and stores the configuration in the user settings.
     * </i>
     * </div>
     *
     * @param providerID
     * @param options
     * @param delegate
     */

    public final void setupOAuth(final String providerID, final JSONObject options, final RBCOAuthInvokeDelegate delegate) {
        // Pre-conditions checks on parameters
        if (reportMissingParam(providerID, "providerID",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        }
                    }

                })) {
            // The checks run in the order providerID, options.host, options.connection. The first
            // missing one is reported to the delegate and the method returns, so later parameters
            // are not checked.
            return;
        } else if (reportMissingParam(RBCJSONUtils.getString(options,"host"), "options.host",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        }
                    }

                })) {
            // missing param, should have send the request to callback
            return;
        } else if (reportMissingParam(RBCJSONUtils.getString(options,"connection"), "options.connection",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        }
                    }
                })) {
            return;
        } else {
            // delegate the oAuth setup to the promise
            deferred.then(
                    new DoneCallback() {
                        @Override
                        public void onDone(Object successCallback) {
                            try {
								// options.connection holds encrypted JSON. After
								// RBCDigestUtils.decrypt it is parsed to get clientId, serviceId
								// and serviceCredential; if it does not parse, the delegate gets
								// Invalid parameters.
								JSONObject connection = RBCJSONUtils.toJSONObject(RBCDigestUtils.decrypt(RBCJSONUtils.getString(options,"connection")));

                                if (connection == null) {
                                    if (delegate != null) {
                                        delegate.onFailureCallback(RBCJSONUtils.toJSONObject("{\"isSuccessful\": false, \"response\": {\"statusText\": \"error\", \"textStatus\": \"Invalid parameters\"}}"));
                                    } else {
                                        if (null != oAuthService) {
                                            RBCJSONUtils.toJSONObject("{\"isSuccessful\": false, \"response\": {\"statusText\": \"error\", \"textStatus\": \"Invalid parameters\"}}");
                                        }
                                    }

                                    return;
                                }

                                logger.logStep();
                                // The encrypted connection is removed from the caller's options
                                // and its three decrypted fields are copied in, so the caller's
                                // object is changed.
                                options.remove("connection");
                                RBCJSONUtils.setValue(options,"clientId", RBCJSONUtils.getString(connection,"clientId"));
                                RBCJSONUtils.setValue(options,"serviceId", RBCJSONUtils.getString(connection,"serviceId"));
                                RBCJSONUtils.setValue(options,"serviceCredential", RBCJSONUtils.getString(connection,"serviceCredential"));
                                final RBCUserSettings settings = new RBCUserSettings();
                                // Existing settings are loaded so that other providers' config,
                                // tokens and pins are kept. Only config-<providerID> is replaced,
                                // and any tokens already stored for this provider stay.
                                final JSONObject oauthTemp = RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth"));
                                JSONObject oauth = null;
                                if (oauthTemp != null && oauthTemp.has("oauth")) {
                                    oauth = RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthTemp,"oauth"));
                                } else {
                                    oauth = new JSONObject();
                                }

                                final String configField = "config-" + providerID;
                                final JSONObject oauthered = new JSONObject();
                                RBCJSONUtils.setValue(oauthered,"host", RBCJSONUtils.getString(options,"host"));
                                RBCJSONUtils.setValue(oauthered,"providerID", providerID);
                                RBCJSONUtils.setValue(oauthered,"clientId", RBCJSONUtils.getString(connection,"clientId"));
                                RBCJSONUtils.setValue(oauthered,"serviceId", RBCJSONUtils.getString(connection,"serviceId"));
                                RBCJSONUtils.setValue(oauthered,"serviceCredential", RBCJSONUtils.getString(connection,"serviceCredential"));
                                // grantType is fixed to password, matching the grant that
                                // requestNewToken sends.
                                RBCJSONUtils.setValue(oauthered,"grantType", "password");
                                RBCJSONUtils.setValue(oauth,configField, oauthered.toString());
                                
                                // store oauth onto secured local storage
                                final JSONObject oauthSettings = new JSONObject();
                                RBCJSONUtils.setValue(oauthSettings,"oauth", oauth.toString());
                                settings.setStringForKey(oauthSettings.toString(), "oauth");
                                // providerID is concatenated into the JSON text, so p1 gives
                                // response.providerID p1.
                                final JSONObject response = RBCJSONUtils.toJSONObject("{\"isSuccessful\": true, \"response\": {\"providerID\": \"" + providerID + "\"}}");

                                // With no delegate, the outcome is surfaced by throwing only when
                                // oAuthService is also null.
                                if (delegate != null) {
                                	delegate.onSuccessCallback(response);
                                } else {
                                    if (null == oAuthService) {
                                        throw new RuntimeException(response.toString());
                                    }
                                }
                            } catch (Exception ex) {
                                logger.logFailure();
                                if (delegate != null) {
                                    delegate.onFailureCallback(fatalErrorResponse);
                                } else {
                                    if (null == oAuthService) {
                                        throw new RuntimeException(fatalErrorResponse.toString());
                                    }
                                }
                            }
                        }
                     }).fail( new FailCallback() {
                        @Override
                        public void onFail(Object rejection) {
                            //Handle rejection
                            logger.logStep();
                         
                            // This runs only if the shared deferred is rejected; the constructor
                            // only resolves it.
                            if (delegate != null) {
                                delegate.onFailureCallback(initFailedResponse);
                            } else {
                                if (null == oAuthService) {
                                    throw new RuntimeException(initFailedResponse.toString());
                                }
                            }       
                        }
                    }
            );
        }
    }

    /**
     * <div>
     * <i> Requests a new token for the provider using the oauth configuration stored by
     * setupOAuth(providerID, options), and stores the received token.</i>
     * </div>
     *
     * @param providerID
     * @param invokeData
     * @param options
     * @param delegate
     */
    public final void invokeOAuth(final String providerID, final JSONObject invokeData, final JSONObject options, final RBCOAuthInvokeDelegate delegate) {
        // Pre-conditions checks on parameters
        if (reportMissingParam(providerID, "providerID",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        } else {
                            if (null == oAuthService) {
                                throw new RuntimeException(((JSONObject)failureRequestArgument).toString());
                            }
                        }
                    }

                })) {
            // Only providerID is required here. Null invokeData and null options are replaced by
            // empty objects inside the done callback.
            return;
        } else {
            // delegate the oAuth invocation to the promise
            deferred
            .then(
                    new DoneCallback() {
                        @Override
                        public void onDone(Object successCallback) {
                            try {
                                // A null invokeData is replaced by a new object, while a non-null
                                // one is changed in place by the defaults added below.
                                JSONObject invokeDataInLoop = invokeData;
                                if (invokeDataInLoop == null) {
                                    invokeDataInLoop = new JSONObject();
                                }

                                JSONObject parameters = RBCJSONUtils.getJSONObject(invokeDataInLoop, "parameters");

                                if (parameters == null) {
                                    parameters = new JSONObject();
                                    RBCJSONUtils.setValue(invokeDataInLoop, "parameters", parameters);
                                }

                                // Device info is added only when parameters has none. A
                                // parameters.applicationVersion moves into it, so parameters
                                // holding applicationVersion 7 end up holding only deviceInfo as
                                // JSON text that includes applicationVersion 7.
                                if (RBCJSONUtils.getString(parameters,"deviceInfo") == null) {
                                    final JSONObject deviceInfo = RBCDeviceInfo.getDeviceInfo();
                                    if (RBCJSONUtils.getString(parameters, "applicationVersion") != null) {
                                        RBCJSONUtils.setValue(deviceInfo, "applicationVersion", RBCJSONUtils.getString(parameters,"applicationVersion"));
                                        parameters.remove("applicationVersion");
                                    }
                                    RBCJSONUtils.setValue(parameters,"deviceInfo", deviceInfo.toString());
                                }

                                // Debug builds mark the request with DEBUG true.
                                if (BuildConfig.debug) {
                                    RBCJSONUtils.setValue(parameters,"DEBUG", "true");
                                }
                                
                                JSONObject options2 = options;
                                if (options2 == null) {
                                    options2 = new JSONObject();
                                }

                                // The default timeout of 11000 applies only when the caller set
                                // none.
                                if (!options2.has("timeout")) {
                                    RBCJSONUtils.setValue(options2, "timeout", 11000);
                                }

                                final RBCUserSettings settings = new RBCUserSettings();
                                // The outer stored object's oauth field holds the inner settings
                                // as text, which is parsed again before requestNewToken. With no
                                // stored settings the caller gets initFailedResponse.
                                final JSONObject oauthSettings = RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth"));

                                if (oauthSettings != null && oauthSettings.has("oauth")) {
                                    requestNewToken(providerID, invokeDataInLoop, options2, RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings,"oauth")), delegate);
                                } else if (delegate != null) {
                                    delegate.onFailureCallback(initFailedResponse);
                                } else {
                                    if (null == oAuthService) {
                                        throw new RuntimeException(initFailedResponse.toString());
                                    }
                                }
                            } catch (Exception ex) {
                                logger.logFailure();
                                if (delegate != null) {
                                    delegate.onFailureCallback(fatalErrorResponse);
                                } else {
                                    if (null == oAuthService) {
                                        throw new RuntimeException(fatalErrorResponse.toString());
                                    }
                                }
                            }
                        }
                     }).fail( new FailCallback() {
                        @Override
                        public void onFail(Object rejection) {
                            //Handle rejection
                            logger.logStep();
                            if (delegate != null) {
                                delegate.onFailureCallback(initFailedResponse);
                            } else {
                                if (null == oAuthService) {
                                    throw new RuntimeException(initFailedResponse.toString());
                                }
                            }

                        }
                     }
                );
        }
    }


    /**
     * Performs a caller-supplied request against the provider's host with the stored bearer token,
     * through invokeWithStoredTokens; providerID and invokeData.url are required. Unlike
     * invokeOAuth, when there is no delegate each failure reported here ends in a thrown
     * RuntimeException, whatever oAuthService holds.
     */
    public final void invokeOAuthUrl(final String providerID, final JSONObject invokeData, final JSONObject options, final RBCOAuthInvokeDelegate delegate) {
        // Pre-conditions checks on parameters
        if (reportMissingParam(providerID, "providerID",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        }
                    }

                })) {
            return;
        } else if (reportMissingParam(RBCJSONUtils.getString(invokeData, "url"), "invocationData.url",
                new RBCCallbackHandler() {

                    @Override
                    public void handle(Object failureRequestArgument) {
                        if (delegate != null) {
                            delegate.onFailureCallback((JSONObject)failureRequestArgument);
                        }
                    }
                })) {
            return;
        } else {
            // delegate the oAuth invocation to the promise
            deferred
            .then(
                    new DoneCallback() {
                        @Override
                        public void onDone(Object successCallback) {
                            try {
                                // In debug builds the shared stopWatch restarts on each call, so
                                // it measures only the latest invocation.
                                if (BuildConfig.debug && stopWatch != null) {
                                	stopWatch.reset();
                                	stopWatch.start();
                                }

                                // invokeData itself gets parameters and deviceInfo added, and the
                                // caller's object keeps those changes.
                                JSONObject parameters = RBCJSONUtils.getJSONObject(invokeData, "parameters");

                                if (parameters == null) {
                                    parameters = new JSONObject();
                                    RBCJSONUtils.setValue(invokeData, "parameters", parameters);
                                }

                                if (RBCJSONUtils.getString(parameters,"deviceInfo") == null) {
                                    final JSONObject deviceInfo = RBCDeviceInfo.getDeviceInfo();
                                    if (RBCJSONUtils.getString(parameters, "applicationVersion") != null) {
                                        RBCJSONUtils.setValue(deviceInfo, "applicationVersion", RBCJSONUtils.getString(parameters,"applicationVersion"));
                                        parameters.remove("applicationVersion");
                                    }
                                    RBCJSONUtils.setValue(parameters,"deviceInfo", deviceInfo.toString());
                                }

                                if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invokeData, "url"))) {
                                    // invoke now
                                    final RBCUserSettings settings = new RBCUserSettings();
                                    final JSONObject oauthSettings = RBCJSONUtils.toJSONObject(settings.getStringForKey("oauth"));
                                    // A true result from invokeWithStoredTokens means it has taken
                                    // over reporting; otherwise control falls through to
                                    // initFailedResponse.
                                    if (oauthSettings != null && oauthSettings.has("oauth")
                                            && invokeWithStoredTokens(providerID, invokeData, options, RBCJSONUtils.toJSONObject(RBCJSONUtils.getString(oauthSettings,"oauth")), delegate)) {
                                        return;
                                    }
                                }

                                if (delegate != null) {
                                    delegate.onFailureCallback(initFailedResponse);
                                } else {
                                    throw new RuntimeException(initFailedResponse.toString());
                                }
                            } catch (Exception ex) {
                                logger.logFailure();
                                if (delegate != null) {
                                    delegate.onFailureCallback(fatalErrorResponse);
                                } else {
                                    throw new RuntimeException(fatalErrorResponse.toString());
                                }
                            }
                        }
                     }).fail( new FailCallback() {
                        @Override
                        public void onFail(Object rejection) {
                            //Handle rejection
                            logger.logStep();
         
                            if (delegate != null) {
                                delegate.onFailureCallback(initFailedResponse);
                            } else {
                                throw new RuntimeException(initFailedResponse.toString());
                            }       
                        }
                     }
                );
        }
    }
    
    /**
     * <div>
     * <i> Wraps: isFingerprintSupported; Check if fingerprint is supported on the current device
     * </i>
     * </div>
     */
    public static boolean isFingerprintSupported() {
        // Uses the static context set at construction. As in checkFingerprintAvailability, the
        // helper is released right after the check.
        final boolean fpSupported = RBCFingerprintHelper.createDefault(context).isAuthTypeSupported();
        logger.logStep();
		RBCFingerprintHelper.releaseInstance();
        return fpSupported;
    }

    /**
     * <div>
     * <i> Wraps: checkFingerprintAvailability; Allow you to check if fingerprint is available from application, can be called multiple times
     * </i>
     * </div>
     *
     * @param providerID String
     * @param availabilityCallback RBCFingerprintAvailabilityCallback : availability check callback
     */
    public static boolean checkFingerprintAvailability(String providerID, RBCFingerprintAvailabilityCallback availabilityCallback) {
        final RBCFingerprintHelper fpHelper = RBCFingerprintHelper.createWithKeyName(context, providerID);
        final boolean supported = fpHelper.checkAvailability(availabilityCallback);

        // reset fingerprint helper to free up resources for other providerID
        RBCFingerprintHelper.releaseInstance();
        return supported;
    }

    /**
     * <div>
     * <i> Wraps: authenticateWithFingerprint; Starts fingerprint authentication for the provider
     * </i>
     * </div>
     *
     * @param providerID String
     * @param fingerprintCallback RBCFingerprintCallback : fingerprint callback
     */
    public static boolean authenticateWithFingerprint(String providerID, RBCFingerprintCallback fingerprintCallback) {
        // Unlike the two checks above, the helper is not released here; resetFingerprint does
        // that.
        return RBCFingerprintHelper.create(context, providerID, fingerprintCallback).checkAndStartListening();
    }

    /**
     * <div>
     * <i> Wraps: reset; to reset the static fingerprint helper instance
     * </i>
     * </div>
     */
    public static void resetFingerprint() {
        RBCFingerprintHelper.releaseInstance();
    }

    /**
     * <div>
     * <i> Wraps: checkDeviceSecurity; to check if device has a secure lock screen enabled
     * </i>
     * </div>
     *
     * @return Boolean : true if device is securely locked
     */

    public static boolean isDeviceSecure() {
        // Without a context, that is before the instance is created, the method reports the device
        // as not secure.
        if(context != null) {
            // From Jelly Bean on, the KeyguardManager answers directly; a missing manager falls
            // through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (kgm != null) {
                    if (kgm.isKeyguardSecure()) {
                        logger.logStep();
                        return true;
                    } else {
                        logger.logStep();
                        return false;
                    }
                } else {
                    // cannot get keyguard manager; fall back to not secured
                }
            } else {
                // older platforms: check the lock screen through LockPatternUtils
                try {
                    // Older platforms load the internal LockPatternUtils class by reflection and
                    // ask isLockScreenDisabled; the method returns the negation of that answer.
                    Class<?> _lockPatternUtilsClazz = Class.forName("com.android.internal.widget.LockPatternUtils");
                    Object _lockPatternUtils = _lockPatternUtilsClazz.getConstructor(Context.class).newInstance(context);
                    Method _isLockScreenDisabled_method;

                    _isLockScreenDisabled_method = _lockPatternUtilsClazz.getMethod("isLockScreenDisabled");
                    Object result = null;
                    try {
                        result = _isLockScreenDisabled_method.invoke(_lockPatternUtils);
                    } catch (InvocationTargetException ite) {
                        logger.logWarning();
                        // treat as lock screen disabled
                        result = Boolean.TRUE;
                    }
                    // The result is read through its text form: Boolean.TRUE gives "true", so the
                    // lock screen counts as disabled and false is returned. An exception thrown
                    // inside the call also counts as disabled, and any other reflection failure
                    // falls through to false.
                    Boolean isLockScreenDisabled = Boolean.valueOf(String.valueOf(result));
                    return !isLockScreenDisabled.booleanValue();
                }
                catch (Exception ex) {
                	logger.logWarning();
                }
            }
        }

        // fallback to not secured case
        logger.logStep();
        return false;
    }

    /**
     * <div>
     * <i> getContext; to return the same context used for initialization.
     * </i>
     * </div>
     *
     * @return Context
     */
    public static Context getContext() {
        // This is the same static context that every static helper in this class uses.
        return context;
    }

    /* define eBGService interface here */
    public static interface RBCeBGService {
    	
    }
    
    /* SDK layer should implement the SDK service and serve it to SDK wrapper class */
    public static interface RBCOAuthService {

    }
    
}
