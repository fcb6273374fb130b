/*
 * Drives a sign-in of up to three steps against a gateway and keeps the resulting session state.
 * sendChallengeRequest fills a raw template resource with device and request values and sends it
 * through one HTTP client shared by every instance. Each reply then goes through
 * processAuthResponse, which judges it against the handler's current authStep and writes the
 * outcome into its invocationResult; isCustomResponse decides whether that outcome applies, and
 * updateState copies it into authStatus, authStep, a static cache and user settings. The client,
 * services configuration and cache are static, while authStatus and authStep belong to each
 * instance, so the first construction needs a non-null context.
 */
package com.valvario.mobile.xxv0.framework.security;

import android.content.Context;

import com.valvario.mobile.xxv0.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.network.RBCSimpleHTTPClient;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;
import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

class RBCeBGChallengeHandler {

	/* Logging */
	private static final String className = RBCeBGChallengeHandler.class.getName();
	/**
	 * Shared with the callback classes in this package, which log through it directly.
	 */
	static final RBCLogger logger = RBCLogger.getLogger(className);

	/* Instance Variables */
	private Context context;
	/**
	 * Parsed once by the first constructor from the raw services resource; it holds a base.URL
	 * string and, per service name, an object with request.suffix and request.body.
	 */
	private static JSONObject servicesConfig;

	/* HTTP client shared by all service requests */
	static RBCSimpleHTTPClient httpClient;

	/* Authentication status */
	String authStatus = "required";

	/* Strong authentication step */
	String authStep = "1";

	/* Static Cache */
	private static HashMap<String, String> cache = new HashMap<String, String>();

	/**
	 * Constructor
	 * @param baseContext
	 * 			context used to load the services configuration
	 */
	public RBCeBGChallengeHandler(Context baseContext) {
		logger.logEntry();
		this.context = baseContext;
		// Only the first instance builds the client and loads the services configuration. Later
		// instances share both.
		if (httpClient == null) {
			// Only the first construction needs a context to load the configuration, but every
			// instance later reads body templates through its own context in sendChallengeRequest,
			// so each should get a non-null one.
			if (baseContext == null) {
				logger.logWarning();
				throw new RuntimeException("RBCeBGChallengeHandler constructor: baseContext is null");
			}
			// Setting httpClient marks the shared setup as done, so later constructors skip this
			// whole block.
			httpClient = new RBCSimpleHTTPClient();
			httpClient.cookiesEnabled = true;
			try {
				// The whole resource is read into one string; the IOUtils overload without a
				// charset decodes with the platform default.
				String jsonString = IOUtils.toString(this.context.getResources().openRawResource(R.raw.services)); 
				this.servicesConfig = new JSONObject(jsonString);
				
				String newEndpoint = null;
				if (!RBCStringUtils.isEmpty(newEndpoint)) {
					servicesConfig.put("base.URL", newEndpoint);
				}
			} catch (JSONException e) {
				// Read and parse failures are rethrown as RuntimeException with the original
				// exception as cause.
				logger.logFailure();
				throw new RuntimeException("JSONException in constructor", e);
			} catch (IOException e) {
				logger.logFailure();
				throw new RuntimeException("IOException in constructor", e);
			}
		}
	}

	/**
	 * Builds the request for the given service and sends it
	 * @param fxid
	 * 			name of the service in the services configuration
	 * @param values
	 * 			"device" and "request" JSON strings whose values fill the body template
	 * @param method
	 * 			"GET", anything else sends a POST
	 * @param callback
	 * 			handler of the response
	 */
	final void sendChallengeRequest(String fxid, HashMap<String, String> values, String method, RBCCallbackHandler callback) {

		JSONObject requestJSON = new JSONObject();
		JSONObject optionsJSON = new JSONObject();
		// The endpoint is base.URL with the service's request.suffix appended as plain text, e.g.
		// base "B/api" and suffix "/login" give "B/api/login"; nothing adds or removes a slash
		// between them.
		String baseURL = servicesConfig.optString("base.URL");
		// fxid must name an entry of the configuration; an unknown one gives null here and the
		// suffix lookup below throws NullPointerException.
		JSONObject serviceJSON = servicesConfig.optJSONObject(fxid);

		String endPoint = String.format("%s%s", baseURL, serviceJSON.optString("request.suffix")); 
		if (!RBCStringUtils.isEmpty(endPoint)) {
			RBCJSONUtils.setValue(requestJSON, "url", endPoint);
		}

		try {
			// The template is found by name among raw resources: request.body is lower-cased and
			// cut before ".xml", e.g. "Login.XML" becomes "login", which is then resolved with
			// getIdentifier in this app's package.
			String bodyName = RBCStringUtils.lowerCase(serviceJSON.optString("request.body"));
			bodyName = RBCStringUtils.substringBefore(bodyName, ".xml");
			// getIdentifier returns 0 for an unknown name, and openRawResource(0) throws
			// Resources.NotFoundException, which is not an IOException and so is not caught below.
			int resId = context.getResources().getIdentifier(bodyName, "raw", context.getPackageName());
			String bodyString = IOUtils.toString(context.getResources().openRawResource(resId));

			logger.logEntry();
			// Each device key replaces every ${key} in the template regardless of case, e.g.
			// device {"model":"M1"} turns both ${model} and ${MODEL} into M1.
			JSONObject deviceJSON = RBCJSONUtils.toJSONObject(values.get("device"));
			if (deviceJSON != null) {
				Iterator<String> keys = deviceJSON.keys();
				if (keys != null) {
					while (keys.hasNext()) {
						String key = keys.next().toString(); 
						String value = RBCJSONUtils.getString(deviceJSON, key);
						new StringBuilder("deviceInfo key: ").append(key).append("; value: ").append(value);
						logger.logEntry();
						// replace every ${key} placeholder of the body template with the value taken literally
						bodyString = Pattern.compile(String.format("\\$\\{%s\\}", key), Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(bodyString).replaceAll(Matcher.quoteReplacement(value));
					}
				}
			}

			// Request values are applied after device values, so when both name the same key the
			// device value wins, since its placeholder has already been replaced.
			JSONObject requestJSON2 = RBCJSONUtils.toJSONObject(values.get("request"));
			if (requestJSON2 != null) {
				Iterator<String> keys = requestJSON2.keys();
				if (keys != null) {
					while (keys.hasNext()) {
						String key = keys.next().toString(); 
						String value = RBCJSONUtils.getString(requestJSON2, key);
						new StringBuilder("request key: ").append(key).append("; value: ").append(value);
						logger.logEntry();

						bodyString = Pattern.compile(String.format("\\$\\{%s\\}", key), Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE).matcher(bodyString).replaceAll(Matcher.quoteReplacement(value));
					}
				}
			}

			// The filled template goes out as parameters.body. If the template could not be read,
			// the IOException is only logged, no parameters are set, and the request is still
			// sent.
			JSONObject parametersJSON = new JSONObject();
			RBCJSONUtils.setValue(parametersJSON, "body", bodyString);
			RBCJSONUtils.setValue(requestJSON, "parameters", parametersJSON);

		} catch (IOException e) {
			logger.logFailure();
		}

		// Only GET in any case stays GET; every other value, including null, is sent as POST, e.g.
		// "get" gives GET and "PUT" gives POST.
		RBCJSONUtils.setValue(requestJSON, "method", "GET".equalsIgnoreCase(method) ? "GET" : "POST");

		RBCJSONUtils.setValue(optionsJSON, "timeout", 5000);

		// The client hands its reply to callback; ChallengeInvokeCallback and
		// ChallengeResponseCallback both drop replies that are null or not a JSONObject.
		httpClient.execute(requestJSON, optionsJSON, callback);
	}

	/**
	 * Also used to force a fresh sign-in, so authStep returns to the credential step.
	 */
	final void resetState() {
		// The cache is static, so this clears token, sessionId and netActionFlag for every
		// instance, while authStatus and authStep change only on this one.
		cache.clear();
		authStatus = "required";
		authStep = "1";
	}

	/**
	 * Sends the "signout" service request. Its reply clears the session cookies and the state
	 * before it is passed to the callback.
	 */
	final void signOut(final RBCCallbackHandler callback) {
		// The empty map supplies no device or request values for the signout template.
		sendChallengeRequest("signout", new HashMap<String, String>(), "POST", new RBCCallbackHandler() {
			@Override
			public final void handle(Object response) {
				// This runs for every reply, failed or not: cookies are cleared and the state
				// reset before the caller's callback sees the reply, so it always finds a
				// signed-out handler; callback must not be null.
				new LogoutCallback(RBCeBGChallengeHandler.this).handle(response);
				resetState();
				callback.handle(response);
			}
		});
	}

	private synchronized void logResponse(JSONObject responseJSON) {
		if (responseJSON != null) {
			logger.logEntry();
		}
	}

	private synchronized void notifyResponse(JSONObject responseJSON) {
		if (responseJSON != null) {
			logger.logEntry();

			RBCMobileSecurityAPI.getEBGService();
		}
	}

	private static void putCacheValue(String key, String value) {
		// Empty keys are ignored. The old value is removed first, so an empty value deletes the
		// entry instead of storing it.
		if (!RBCStringUtils.isEmpty(key)) {
			cache.remove(key);			
			if (!RBCStringUtils.isEmpty(value)) {
				cache.put(key, value);			
			}				
		}
	}

	private static String getCacheValue(String name) {
		// Stored values are returned trimmed, and an empty name always reads as "".
		return RBCStringUtils.isEmpty(name) ? "" : RBCStringUtils.trimToEmpty(cache.get(name));
	}

	/**
	 * The return value reports only whether the EBG service exists, not whether a key was written,
	 * e.g. a null messageKey with the service present writes nothing and still returns true;
	 * callers here ignore it.
	 */
	private static boolean setErrorMessage(String messageKey, JSONObject responseJSON) {
		boolean success = false;
		if (RBCMobileSecurityAPI.getEBGService() != null) {
			if (responseJSON != null && !RBCStringUtils.isEmpty(messageKey)) {
				RBCJSONUtils.setValue(responseJSON, "errorMsgKey", messageKey);	
			}
			RBCMobileSecurityAPI.getEBGService();
			success = true;
		}
		return success;
	}

	/**
	 * Builds a display name from the typed username: it is decoded with decodeEscapedString,
	 * masked by the rules below, and a nickname, if any, is appended in brackets, e.g.
	 * "abcdefghij" with nickname "Home" gives "abc****hij (Home)".
	 */
	private static String maskUserName(String encodedUsername, String nickname) {
		String username = encodedUsername;
		if (!RBCStringUtils.isEmpty(username)) {
			// decode the username first
			username = RBCStringUtils.decodeEscapedString(username);
			
			// RULE 1: A 16-DIGIT CARD NUMBER STARTING WITH 4519 KEEPS THE FIRST 8 DIGITS, MASKS THE NEXT 4
			//         AND KEEPS THE REST: XXXXXXXX****XXXX.
			// RULE 2: VALUES SHORTER THAN 4 CHARACTERS ARE NOT MASKED.
			// RULE 3: VALUES OF 4 TO 7 CHARACTERS KEEP THE FIRST 3 CHARACTERS FOLLOWED BY ASTERISKS.
			//         LONGER VALUES KEEP THE FIRST 3 CHARACTERS, THEN "****", THEN EVERYTHING FROM THE 8TH CHARACTER ON.
			
			boolean isCardNumber = false;
			if (!RBCStringUtils.isEmpty(username)) {
				// Asterisks are read as zeros for the card test, so a value already masked like
				// "45191234****5678" still counts as a card number.
				String finalCardNumber = RBCStringUtils.replace(username, "*", "0");
				isCardNumber = RBCStringUtils.isNumeric(finalCardNumber) && RBCStringUtils.length(finalCardNumber) == 16 && RBCStringUtils.startsWith(finalCardNumber, "4519");
			}
			if (isCardNumber) {
				// A card keeps its first 8 and last 4 characters, e.g. "4519123456789012" becomes
				// "45191234****9012".
				username = RBCStringUtils.left(username, 8) + "****" + RBCStringUtils.substring(username, 12);
			} else {
				int len = RBCStringUtils.length(username);
				if (len >= 4) {
					if (len > 3 && len < 8) {
						// Traced: "abcde" (length 5) gives "abc" plus 3 asterisks, "abc***".
						username = RBCStringUtils.left(username,  3) + RBCStringUtils.repeat("*", len - 2);
					} else {
						// From length 8 on, characters 4 to 7 become asterisks and the length is
						// kept, e.g. "abcdefghij" gives "abc****hij".
						username = RBCStringUtils.left(username, 3) + "****" + RBCStringUtils.substring(username, 7);
					}
				}
			}
		}
		if (!RBCStringUtils.isEmpty(nickname)) {
			// With an empty username only the bracketed nickname remains, e.g. " (Home)".
			username = RBCStringUtils.trimToEmpty(username) + " (" + nickname + ")";
		}
		return username;
	}

	private static String maskCardNumber(String encodedCardNumber) {
		String cardNumber = encodedCardNumber;
		if (!RBCStringUtils.isEmpty(cardNumber)) {
			try {
				// The value is URL-decoded first, so "+" and "%20" become spaces before the length
				// tests; a malformed escape such as a lone "%" throws IllegalArgumentException,
				// which is not caught.
				cardNumber = URLDecoder.decode(cardNumber, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.logFailure();
			}
			
			// RULE 1: A 16-DIGIT CARD NUMBER KEEPS THE FIRST 8 DIGITS, MASKS THE NEXT 4 AND KEEPS THE LAST 4.
			//         IT SHOULD APPEAR AS: XXXXXXXX****XXXX.
			// RULE 2: VALUES SHORTER THAN 4 CHARACTERS ARE NOT MASKED.
			// RULE 3: VALUES OF 4 TO 7 CHARACTERS KEEP THE FIRST 3 CHARACTERS AND MASK THE REST WITH ASTERISKS.
			//         LONGER VALUES KEEP THE FIRST 3 CHARACTERS, THEN "****", THEN EVERYTHING FROM THE 8TH CHARACTER ON.
			StringBuilder sb = new StringBuilder();
			// Unlike maskUserName, any 16-digit number counts, with no prefix test and no
			// asterisks allowed, e.g. "1234567812345678" gives "12345678****5678".
			if (RBCStringUtils.isNumeric(cardNumber) && cardNumber.length() == 16) {
				cardNumber = sb.append(RBCStringUtils.left(cardNumber, 8)).append("****").append(RBCStringUtils.right(cardNumber, 4)).toString();
			} else {
				int len = cardNumber.length();
				if (len >= 4) {
					if (len > 3 && len < 8) {
						// Lengths 4 to 7 keep their length, e.g. "12345" gives "123**".
						cardNumber = sb.append(RBCStringUtils.left(cardNumber, 3)).append(RBCStringUtils.repeat("*", len - 3)).toString();
					} else {
						// Longer values are masked as in maskUserName, e.g. "abcdefghi" gives
						// "abc****hi".
						cardNumber = sb.append(RBCStringUtils.left(cardNumber, 3)).append("****").append(cardNumber.substring(7)).toString();
					}
				}
			}
		}
		return cardNumber;
	}

	/**
	 * Rewrites an authentication reply in place and returns the same object it was given. The
	 * outcome goes into response.invocationResult as authStep, authStatus, errorCode and
	 * errorMessage, plus card, masked name, session and ecats fields, which isCustomResponse and
	 * updateState read next. Replies without RBCAuthenticateResponse, RBCPVQResponse or
	 * RBCWTMResponse are returned untouched.
	 */
	static JSONObject processAuthResponse(RBCeBGChallengeHandler challengeHandler, JSONObject responseJSON) {
		JSONObject resultJSON = responseJSON;

		JSONObject responseJSON2 = null;
		if (resultJSON != null && resultJSON.has("response")) {
			responseJSON2 = resultJSON.optJSONObject("response");
		}

		JSONObject invocationResult = null;
		if (responseJSON2 != null && responseJSON2.has("invocationResult")) {
			invocationResult = responseJSON2.optJSONObject("invocationResult");
		}

		if (invocationResult != null && 
				(invocationResult.has("RBCAuthenticateResponse") || invocationResult.has("RBCPVQResponse") || invocationResult.has("RBCWTMResponse"))) 
		{
			// The expected step comes from the handler's authStep, not from which member the reply
			// holds: a reply with only RBCPVQResponse while authStep is "1" has no
			// RBCAuthenticateResponse and is marked as a step-1 error. challengeHandler and its
			// authStep must be non-null, as a switch on a null String throws NullPointerException.
			switch(challengeHandler.authStep) {
			case "1":
				logger.logEntry();
				
				if (invocationResult != null) {
					// A reply passes only if isSuccessful is the text "true", response.status is
					// 200 and the step's member is an object; a missing status reads as 0 and
					// fails. Steps 2 and 3 use the same test.
					boolean isSuccess = "true".equals(responseJSON.optString("isSuccessful"));
					Integer statusCode = responseJSON2.optInt("status");
					JSONObject authResultJSON = invocationResult.optJSONObject("RBCAuthenticateResponse");
					
					if (isSuccess && statusCode != null && HttpURLConnection.HTTP_OK == statusCode && authResultJSON != null) {
						
						String clientTier = RBCStringUtils.trimToEmpty(authResultJSON.optString("clientTier"));
						
						// Session details are copied before the login status is checked, so a
						// reply that passed the HTTP test but reports a login error still carries
						// token and sessionId.
						copySessionInfo(authResultJSON, invocationResult);
						
						JSONObject statusJSON = authResultJSON.optJSONObject("Status");
						
						new StringBuilder("login: statusObject = ").append(statusJSON);
						logger.logEntry();
						
						// Login succeeds only with Status code "0" and content "No errors" in any
						// case; any other pair, or no Status at all, takes the error branch below.
						boolean isLoginSuccess = (statusJSON != null && "0".equals(statusJSON.optString("code")) && "No errors".equalsIgnoreCase(statusJSON.optString("content")));
						if (isLoginSuccess) {
							String cardNumber = null;
							String maskedUserName = null;
							new RBCUserSettings();
							String enteredUserName = RBCUserSettings.getStringForKey("username");
							// A typed username of exactly 16 digits is the default card number; an
							// identity in the reply replaces it.
							if (enteredUserName != null && RBCStringUtils.isNumeric(enteredUserName) && enteredUserName.length() == 16) {
								cardNumber = enteredUserName;
							}
							JSONObject clientJSON = authResultJSON.optJSONObject("client");
							if (clientJSON != null) {
								Object identity = clientJSON.opt("identity");
								if (identity != null) {
									// A single identity object is taken as the card number and
									// masked with maskCardNumber; an array is searched for
									// cardNumber and nickName entries, falling back to the typed
									// username, which is what maskUserName masks. Any other kind
									// of identity value throws ClassCastException.
									if (identity instanceof JSONObject) {
										cardNumber = RBCStringUtils.trimToEmpty(((JSONObject) identity).optString("content"));
										maskedUserName = maskCardNumber(cardNumber);
									} else {
										cardNumber = findValueByType((JSONArray) identity, "cardNumber", "type", "content");
										if (RBCStringUtils.isEmpty(cardNumber)) {
											cardNumber = enteredUserName;
										}
										String nickName = findValueByType((JSONArray) identity, "nickName", "type", "content");
										maskedUserName = maskUserName(enteredUserName, nickName);
									}
								}
							}

							copyEcatsInfo(authResultJSON, invocationResult);
				
							// PVQ authentication step
							JSONObject postLoginQuestion = authResultJSON.optJSONObject("pvq");
							
							// PVQ is checked before WTM: when both are required the reply moves to
							// step 2, and the WTM demand is then read from the PVQ reply instead.
							boolean isPVQRequired = (postLoginQuestion != null && "true".equalsIgnoreCase(postLoginQuestion.optString("required")));
							
							if (isPVQRequired) {
								logger.logEntry();
								
								String pvqQuestionText = RBCStringUtils.trimToEmpty(postLoginQuestion.optString("text"));
				
								// The step written here is what updateState later copies into the
								// handler; errorMessage is set to "" so that updateState reaches
								// its step-change branch rather than its error handling.
								RBCJSONUtils.setValue(invocationResult, "authStep", "2");
								if (!RBCStringUtils.isEmpty(cardNumber)) {
									RBCJSONUtils.setValue(invocationResult, "cardNumber", cardNumber);
								}
								RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
								RBCJSONUtils.setValue(invocationResult, "clientTier", clientTier);
								if (!RBCStringUtils.isEmpty(maskedUserName)) {
									RBCJSONUtils.setValue(invocationResult, "maskedUserName", maskedUserName);									
								}
								RBCJSONUtils.setValue(invocationResult, "pvqQuz", pvqQuestionText);									
								RBCJSONUtils.setValue(invocationResult, "errorMessage", "");
				
								resultJSON = responseJSON;
							} else {
								
								// WTM authentication step
								JSONObject wtmJSON = authResultJSON.optJSONObject("wtm");
								
								boolean isWTMRequired = (wtmJSON != null && "true".equalsIgnoreCase(wtmJSON.optString("required")));
								if (isWTMRequired) {
									logger.logEntry();
									
									String wtmMsg = wtmJSON.optString("text");
				
									RBCJSONUtils.setValue(invocationResult, "authStep", "3");
									if (!RBCStringUtils.isEmpty(cardNumber)) {
										RBCJSONUtils.setValue(invocationResult, "cardNumber", cardNumber);
									}
									RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
									RBCJSONUtils.setValue(invocationResult, "clientTier", clientTier);
									if (!RBCStringUtils.isEmpty(maskedUserName)) {
										RBCJSONUtils.setValue(invocationResult, "maskedUserName", maskedUserName);									
									}
									RBCJSONUtils.setValue(invocationResult, "wtmText", wtmMsg);									
									RBCJSONUtils.setValue(invocationResult, "errorMessage", "");
				
									resultJSON = responseJSON;
								} else {
									// Neither challenge is required, so sign-in is complete;
									// authStep is not written, and updateState does not change the
									// handler's step on a complete reply.
									RBCJSONUtils.setValue(invocationResult, "authStatus", "complete");
									resultJSON = responseJSON;
								}
							}
						} else {
							// statusJSON may be null here, because a missing Status also fails the
							// login check. The error fields are then left empty.
							RBCJSONUtils.setValue(invocationResult, "authStep", "1");
							RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
							RBCJSONUtils.setValue(invocationResult, "clientTier", clientTier);
							RBCJSONUtils.setValue(invocationResult, "errorCode", statusJSON == null ? "" : statusJSON.optString("code"));
							RBCJSONUtils.setValue(invocationResult, "errorMessage", statusJSON == null ? "" : statusJSON.optString("content"));
							resultJSON = responseJSON;
						}
					} else {
						// The HTTP test failed: the step stays 1 and the first entry of
						// invocationResult.errors, if any, becomes errorMessage, which updateState
						// maps to MSG319 or MSG318.
						RBCJSONUtils.setValue(invocationResult, "authStep", "1");
						RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
						JSONArray errorsJSON = invocationResult.optJSONArray("errors");
						if (errorsJSON != null && errorsJSON.length() > 0) {
							RBCJSONUtils.setValue(invocationResult, "errorMessage", errorsJSON.opt(0));
						}
						resultJSON = responseJSON;
					}
				}
				break;
			// The PVQ step works like step 1 without identity handling: a verified answer moves to
			// step 3 when RBCPVQResponse.wtm is required and otherwise completes sign-in, while
			// failures stay on step 2 with the gateway's code and content.
			case "2":
				logger.logEntry();
				if (invocationResult != null) {
					boolean isSuccess = "true".equals(responseJSON.optString("isSuccessful"));
					Integer statusCode = responseJSON2.optInt("status");
					JSONObject pvqJSON = invocationResult.optJSONObject("RBCPVQResponse");
					
					if (isSuccess && statusCode != null && HttpURLConnection.HTTP_OK == statusCode && pvqJSON != null) {
						
						copySessionInfo(pvqJSON, invocationResult);
						
						JSONObject statusJSON = pvqJSON.optJSONObject("Status");
						new StringBuilder("pvq: statusObject = ").append(statusJSON);
						logger.logEntry();
						
						boolean isPVQVerified = (statusJSON != null && "0".equals(statusJSON.optString("code")) && "No errors".equalsIgnoreCase(statusJSON.optString("content")));
						if (isPVQVerified) {

							copyEcatsInfo(pvqJSON, invocationResult);
				
							JSONObject wtmJSON = pvqJSON.optJSONObject("wtm");
				
							boolean isWTMRequired = (wtmJSON != null && "true".equalsIgnoreCase(wtmJSON.optString("required")));
							if (isWTMRequired) {
								String wtmMsg = wtmJSON.optString("text");
				
								RBCJSONUtils.setValue(invocationResult, "authStep", "3");
								RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
								RBCJSONUtils.setValue(invocationResult, "wtmText", wtmMsg);									
								RBCJSONUtils.setValue(invocationResult, "errorMessage", "");
								new StringBuilder("login: wtm required, about to throw exception with responseMessage=").append(invocationResult.toString());
								logger.logEntry();
								resultJSON = responseJSON;
							} else {
								RBCJSONUtils.setValue(invocationResult, "authStatus", "complete");
								resultJSON = responseJSON;
							}
						} else {
							RBCJSONUtils.setValue(invocationResult, "authStep", "2");
							RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
							RBCJSONUtils.setValue(invocationResult, "errorCode", statusJSON == null ? "" : statusJSON.optString("code"));
							RBCJSONUtils.setValue(invocationResult, "errorMessage", statusJSON == null ? "" : statusJSON.optString("content"));
							resultJSON = responseJSON;
						}
					} else {
						RBCJSONUtils.setValue(invocationResult, "authStep", "2");
						RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
						JSONArray errorsJSON = invocationResult.optJSONArray("errors");
						if (errorsJSON != null && errorsJSON.length() > 0) {
							RBCJSONUtils.setValue(invocationResult, "errorMessage", errorsJSON.opt(0));
						}
						resultJSON = responseJSON;
					}
				}
				break;
			// The WTM step is the last: a verified reply copies ecats and completes sign-in, and
			// unlike steps 1 and 2 no session details are copied; failures stay on step 3.
			case "3":
				logger.logEntry();
				if (invocationResult != null) {
					boolean isSuccess = "true".equals(responseJSON.optString("isSuccessful"));
					Integer statusCode = responseJSON2.optInt("status");
					JSONObject wtmJSON = invocationResult.optJSONObject("RBCWTMResponse");

					if (isSuccess && statusCode != null && HttpURLConnection.HTTP_OK == statusCode && wtmJSON != null) {
						
						JSONObject statusJSON = wtmJSON.optJSONObject("Status");
						new StringBuilder("wim: statusObject = ").append(statusJSON);
						logger.logEntry();
						
						boolean isWTMVerified = (statusJSON != null && "0".equals(statusJSON.optString("code")) && "No errors".equalsIgnoreCase(statusJSON.optString("content")));
						if (isWTMVerified) {
							copyEcatsInfo(wtmJSON, invocationResult);
				
							RBCJSONUtils.setValue(invocationResult, "authStatus", "complete");
							resultJSON = responseJSON;
						} else {
							RBCJSONUtils.setValue(invocationResult, "authStep", "3");
							RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
							RBCJSONUtils.setValue(invocationResult, "errorCode", statusJSON == null ? "" : statusJSON.optString("code"));
							RBCJSONUtils.setValue(invocationResult, "errorMessage", statusJSON == null ? "" : statusJSON.optString("content"));
							resultJSON = responseJSON;
						}
					} else {
						RBCJSONUtils.setValue(invocationResult, "authStep", "3");
						RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
						JSONArray errorsJSON = invocationResult.optJSONArray("errors");
						if (errorsJSON != null && errorsJSON.length() > 0) {
							RBCJSONUtils.setValue(invocationResult, "errorMessage", errorsJSON.opt(0));
						}
						resultJSON = responseJSON;
					}
				}
				break;
			default:
				// Any other authStep is echoed back with authStatus required; invocationResult is
				// non-null here because the outer test needs it.
				RBCJSONUtils.setValue(invocationResult, "authStep", challengeHandler.authStep);
				RBCJSONUtils.setValue(invocationResult, "authStatus", "required");
				resultJSON = responseJSON;
				break;
			}
		}
		return resultJSON;
	}

				/**
				 * Returns the trimmed valueKey of the first element whose typeKey equals
				 * typeValue, or null when nothing matches or the array is null, e.g.
				 * [{"type":"nickName","content":" Home "}] searched for "nickName" gives "Home".
				 * Every element must be a JSONObject, otherwise jsonObject stays null and
				 * optString throws NullPointerException.
				 */
				private static String findValueByType(JSONArray array, String typeValue, String typeKey, String valueKey) {
					String value = null;
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							Object element = array.opt(i);
							JSONObject jsonObject = null;
							if (element instanceof JSONObject) {
								jsonObject = (JSONObject) element;
							}
							String currentTypeValue = jsonObject.optString(typeKey);
							String currentValue = RBCStringUtils.trimToEmpty(jsonObject.optString(valueKey));
							if (RBCStringUtils.equals(typeValue, currentTypeValue)) {
								value = currentValue;
								break;
							}
						}
					}
					return value;
				}
				
				/**
				 * Fills sessionId and token on targetJSON from sourceJSON. A missing sessionId
				 * falls back to the JSESSIONID cookie in targetJSON.responseHeaders, and a missing
				 * token to the source's sst field; only non-empty results are written, so earlier
				 * values on the target are never cleared.
				 */
				private static void copySessionInfo(JSONObject sourceJSON, JSONObject targetJSON) {
					String token = RBCStringUtils.trimToEmpty(sourceJSON.optString("token"));
					if (RBCStringUtils.isEmpty(token)) {
						token = null;
					}
					String sessionId = RBCStringUtils.trimToEmpty(sourceJSON.optString("sessionId"));
					if (RBCStringUtils.isEmpty(sessionId)) {
						sessionId = null;
					}
				
					// GET FROM COOKIES
					if (RBCStringUtils.isEmpty(sessionId)) {
						// Set-Cookie may be one string or an array of strings; in an array the
						// first cookie with a non-empty JSESSIONID wins, e.g. "JSESSIONID=ab12;
						// Path=/" gives "ab12".
						JSONObject jsonObj = targetJSON.optJSONObject("responseHeaders");
						if (jsonObj != null) {
							Object jsonObjValue = jsonObj.opt( "Set-Cookie");
							if (jsonObjValue != null) {
								String temp = null;
								if (jsonObjValue instanceof JSONArray) {
									for (int i = 0; i < ((JSONArray) jsonObjValue).length(); i++) {
										Object cookie = ((JSONArray) jsonObjValue).opt(i);
										if (cookie != null && cookie instanceof String) {
											if (RBCStringUtils.contains((String) cookie, "JSESSIONID")) {
												temp = RBCStringUtils.substringBetween((String) cookie, "JSESSIONID=", ";");
												if (!RBCStringUtils.isEmpty(temp)) {
													sessionId = temp;
													break;
												}
											}
										}
									}
								} else if (jsonObjValue != null && jsonObjValue instanceof String) {
									if (RBCStringUtils.contains((String) jsonObjValue, "JSESSIONID")) {
										temp = RBCStringUtils.substringBetween((String) jsonObjValue, "JSESSIONID=", ";");
										if (!RBCStringUtils.isEmpty(temp)) {
											sessionId = temp;
										}
									}
								}
							}
						}
					}
				
					// FALL BACK TO THE SST VALUE AS TOKEN
					if (RBCStringUtils.isEmpty(token)) {
						String temp = RBCStringUtils.trimToEmpty(sourceJSON.optString("sst"));
						if (!RBCStringUtils.isEmpty(temp)) {
							token = temp;
						}
					}
					if (!RBCStringUtils.isEmpty(sessionId)) {
						RBCJSONUtils.setValue(targetJSON, "sessionId", sessionId);
					}
					if (!RBCStringUtils.isEmpty(token)) {
						RBCJSONUtils.setValue(targetJSON, "token", token);
					}
				}
								
				/**
				 * ecats.value is copied only when ecats.updated is "true" in any case, while
				 * timestamp and the updated flag are copied whenever non-empty; updateState stores
				 * the value only under the same "true" test.
				 */
				private static void copyEcatsInfo(JSONObject sourceJSON, JSONObject targetJSON) {
					String value = null;
					String timestamp = null;
					String updated = null;
					JSONObject jsonObj = sourceJSON.optJSONObject("ecats");
					
					if (jsonObj != null) {
						updated = RBCStringUtils.trimToEmpty(jsonObj.optString("updated"));
						if ("true".equalsIgnoreCase(updated)) {
							value = RBCStringUtils.trimToEmpty(jsonObj.optString("value"));
						}
						timestamp = RBCStringUtils.trimToEmpty(jsonObj.optString("timestamp"));
					}
								
					if (!RBCStringUtils.isEmpty(value)) {
						RBCJSONUtils.setValue(targetJSON, "ecats", value);
					}
					if (!RBCStringUtils.isEmpty(timestamp)) {
						RBCJSONUtils.setValue(targetJSON, "ecatsTimestamp", timestamp);
					}
					if (!RBCStringUtils.isEmpty(updated)) {
						RBCJSONUtils.setValue(targetJSON, "ecatsUpdated", updated);
					}
				}

				/**
				 * Decides whether updateState should apply the reply. It returns true only for a
				 * reply with a non-empty responseText, an invocationResult holding one of the
				 * three gateway members, a status of 200 or 401, and a non-empty authStatus,
				 * unless that status is required while the handler is already complete.
				 */
				static boolean isCustomResponse(RBCeBGChallengeHandler challengeHandler, JSONObject responseJSON, boolean isLogin) {
					boolean isCustomResponse = false;
				
					logger.logEntry();
				
					JSONObject responseJSON2 = null;
					if (responseJSON != null && responseJSON.has("response")) {
						responseJSON2 = responseJSON.optJSONObject("response");
					} else {
						setErrorMessage(null, responseJSON);
						logger.logEntry();
						return isCustomResponse;
					}
				
					// A missing or empty responseText or no invocationResult marks a bad reply;
					// setErrorMessage with a null key writes nothing.
					if (responseJSON2 == null || RBCStringUtils.isEmpty(responseJSON2.optString("responseText")) || !responseJSON2.has("invocationResult")) {
						if (responseJSON2 != null) {
							Integer statusCode = responseJSON2.optInt("status");
							setErrorMessage(null, responseJSON2);
							new StringBuilder("isCustomResponse: This is a bad authentication response. statusCode = ").append(statusCode);
							logger.logEntry();
						} else {
							logger.logEntry();
							setErrorMessage(null, responseJSON2);
						}
						return isCustomResponse;
					}
				
					RBCStringUtils.trimToEmpty(responseJSON2.optString("responseText"));
				
					logger.logEntry();
				
					JSONObject invocationResult = responseJSON2.optJSONObject("invocationResult");
					if (invocationResult.has("RBCAuthenticateResponse") || invocationResult.has("RBCPVQResponse") || invocationResult.has("RBCWTMResponse")) {
				
						int statusCode = 0;
						// A missing status stays 0, which fails the test below.
						if (responseJSON2.has("status")) {
							statusCode = responseJSON2.optInt("status");
						}
				
						String authStatus = RBCJSONUtils.getString(invocationResult, "authStatus");
						// 401 is accepted alongside 200, e.g. a 401 reply that processAuthResponse
						// marked as required through its failure branch passes here and reaches
						// updateState with its errors message.
						if (!RBCStringUtils.isEmpty(authStatus) && (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
				
							// A required reply while the handler is already complete resets the
							// handler, sets MSG412 on the response when the EBG service exists,
							// and returns false so updateState is not run.
							if (RBCStringUtils.equalsIgnoreCase(authStatus, "required") && RBCStringUtils.equalsIgnoreCase(challengeHandler.authStatus, "complete")) {
								challengeHandler.logResponse(responseJSON2);
								challengeHandler.resetState();
								if (RBCMobileSecurityAPI.getEBGService() != null) {
									RBCJSONUtils.setValue(responseJSON2, "errorMsgKey", "MSG412");
									RBCMobileSecurityAPI.getEBGService();
								}
								logger.logEntry();
							} else {
								logger.logEntry();
								isCustomResponse = true;
							}
						} else {
							setErrorMessage(null, responseJSON2);
							logger.logEntry();
						}
					} else {
						// isLogin only matters for replies that are not gateway authentication
						// replies; ChallengeResponseCallback passes true and
						// ChallengeInvokeCallback false, though a null key leaves setErrorMessage
						// writing nothing either way.
						if (isLogin) {
							setErrorMessage(null, responseJSON2);
						}
						logger.logEntry();
					}
					return isCustomResponse;
				}

				/**
				 * Applies a reply accepted by isCustomResponse: response.invocationResult must
				 * exist, since both lookups below are used without a null check. It copies
				 * authStatus into the handler, saves user-visible values in user settings,
				 * refreshes the static cache, sets message keys on the response, and moves
				 * authStep only when the reply carries no error.
				 */
				static void updateState(RBCeBGChallengeHandler challengeHandler, JSONObject responseJSON) {
					JSONObject responseJSON2 = responseJSON.optJSONObject("response");
					RBCStringUtils.trimToEmpty(responseJSON2.optString("responseText"));

					logger.logEntry();

					JSONObject invocationResult = responseJSON2.optJSONObject("invocationResult");
					// isCustomResponse has already made sure authStatus is non-empty; it decides
					// which of the final branches runs.
					challengeHandler.authStatus = invocationResult.optString("authStatus");
					RBCUserSettings userSettings = new RBCUserSettings();
					String enteredUserName = RBCUserSettings.getStringForKey("username");

					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "cardNumber"))) {
						// setStringForKey takes the value first and the key second.
						userSettings.setStringForKey(RBCJSONUtils.getString(invocationResult, "cardNumber"), "cardNumber");
					}
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "maskedUserName"))) {
						// maskedUserName only acts as a trigger: the stored name is recomputed
						// from the typed username and the nickName found under the dotted path
						// RBCAuthenticateResponse.client.identity.
						String[] strings = new String[] {"RBCAuthenticateResponse", "client", "identity"};
						String identityPath = RBCStringUtils.join(strings, ".");
						String nickName = null;
						if (RBCJSONUtils.getJSONObject(invocationResult, identityPath) != null) {
							nickName = RBCJSONUtils.findValueByName(RBCJSONUtils.getJSONObject(invocationResult, identityPath), "nickName", "type", "content");
						}
						userSettings.setStringForKey(maskUserName(enteredUserName, nickName), "maskedUserName");						
					}

					String[] strings = new String[] {"RBCPVQResponse", "token"};
					String pvqTokenPath = RBCStringUtils.join(strings, ".");
					
					// The top-level token wins when it differs from the cached one;
					// RBCPVQResponse.token is tried only if the top-level token is empty or equals
					// the cache, and the cache changes only when the new token differs from it.
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult,  "token")) && (RBCStringUtils.isEmpty(getCacheValue("token")) || !RBCStringUtils.equals(getCacheValue("token"), RBCJSONUtils.getString(invocationResult, "token")))) {
						putCacheValue("token", RBCJSONUtils.getString(invocationResult,  "token"));
					} else if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, pvqTokenPath)) && (RBCStringUtils.isEmpty(getCacheValue("token")) || !RBCStringUtils.equals(getCacheValue("token"), RBCJSONUtils.getString(invocationResult, pvqTokenPath)))) {
						putCacheValue("token", RBCJSONUtils.getString(invocationResult, pvqTokenPath));
					}
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "ecatsUpdated")) && RBCStringUtils.equalsIgnoreCase("true", RBCJSONUtils.getString(invocationResult, "ecatsUpdated")) && !RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "ecats"))) {
						userSettings.setStringForKey(RBCJSONUtils.getString(invocationResult, "ecats"), "ecats");
					}
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "ecatsTimestamp"))) {
						userSettings.setStringForKey(RBCJSONUtils.getString(invocationResult, "ecatsTimestamp"), "ecatsTimestamp");
					}
					// sessionId follows the same rule: it is stored only when non-empty and
					// different from the cached value.
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "sessionId")) && (RBCStringUtils.isEmpty(getCacheValue("sessionId")) || !RBCStringUtils.equals(getCacheValue("sessionId"), RBCJSONUtils.getString(invocationResult, "sessionId")))) {
						putCacheValue("sessionId", RBCJSONUtils.getString(invocationResult, "sessionId"));
						new StringBuilder("Update sessionId: ").append(getCacheValue("sessionId"));
						logger.logEntry();
					}
					strings = new String[] {"RBCAuthenticateResponse", "netActionFlag"};
					String netActionFlagPath = RBCStringUtils.join(strings, ".");

					// netActionFlag is taken only from RBCAuthenticateResponse and overwrites the
					// cached flag whenever non-empty.
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, netActionFlagPath))) {
						putCacheValue("netActionFlag", RBCJSONUtils.getString(invocationResult, netActionFlagPath));
					}
					strings = new String[] {"RBCAuthenticateResponse", "clientTier"};
					String clientTierPath = RBCStringUtils.join(strings, ".");
					
					String clientTier = null;
					// The clientTier written by processAuthResponse is preferred; it can be empty
					// there, and RBCAuthenticateResponse.clientTier is then used.
					if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "clientTier"))) {
						clientTier = RBCJSONUtils.getString(invocationResult, "clientTier");
					} else if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, clientTierPath))) {
						clientTier = RBCJSONUtils.getString(invocationResult, clientTierPath);
					}

					// =================================================================================
					// CLIENT TIERING BLOCK
					// =================================================================================
					if (!RBCStringUtils.isEmpty(clientTier)) {
						// Tiers 1, 3, 4, 5 and 99 get MSG330, tiers 0 and 2 are only logged, and
						// any other tier is passed over. Processing goes on either way, so a later
						// error code can replace MSG330 on the response.
						if (RBCStringUtils.equals(clientTier, "1") ||
								RBCStringUtils.equals(clientTier, "3") ||
								RBCStringUtils.equals(clientTier, "4") ||
								RBCStringUtils.equals(clientTier, "5") ||
								RBCStringUtils.equals(clientTier, "99")) {
							new StringBuilder(">> Blocked tier clientTier,responseJSON: ").append(clientTier).append(", ").append(invocationResult);
							logger.logEntry();
							setErrorMessage("MSG330", responseJSON2);
						} else if (RBCStringUtils.equals(clientTier, "2")) {
							logger.logValue(">> Tier 2 clients - full Access: responseJSON: ", invocationResult);
						} else if (RBCStringUtils.equals(clientTier, "0")) {
							logger.logValue(">> Tier 0 clients - full Access DI/DS: responseJSON: ", invocationResult);
						}
					}
					// =================================================================================

					
					if (RBCStringUtils.equalsIgnoreCase(challengeHandler.authStatus, "complete")) {
						challengeHandler.notifyResponse(responseJSON2);
					} else if (RBCStringUtils.equalsIgnoreCase(challengeHandler.authStatus, "required")) {
						
						String errorCode = RBCJSONUtils.getString(invocationResult, "errorCode");
						if (!RBCStringUtils.isEmpty(errorCode)) {
							// =================================================================================
							// EBANKINGGATEWAY ERROR CODE BLOCK
							// =================================================================================
							if (RBCStringUtils.equals(errorCode, "1007")) {
								logger.logValue(">> Error code 1007: responseJSON: ", invocationResult);								
								setErrorMessage("MSG118", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3002")) {
								logger.logValue(">> Error code 3002: responseJSON: ", invocationResult);
								setErrorMessage("MSG313", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3003")) {
								logger.logValue(">> Error code 3003: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3004")) {
								logger.logValue(">> Error code 3004: responseJSON: ", invocationResult);								
								setErrorMessage("MSG314", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3005")) {
								logger.logValue(">> Error code 3005: responseJSON: ", invocationResult);								
								setErrorMessage("MSG316", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3006")) {
								logger.logValue(">> Error code 3006: responseJSON: ", invocationResult);								
								setErrorMessage("MSG317", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3007")) {
								logger.logValue(">> Error code 3007: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "3008")) {
								logger.logValue(">> Error code 3008: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4002")) {
								logger.logValue(">> Error code 4002: responseJSON: ", invocationResult);								
								setErrorMessage("MSG313", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4003")) {
								logger.logValue(">> Error code 4003: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4004")) {
								logger.logValue(">> Error code 4004: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4005")) {
								logger.logValue(">> Error code 4005: responseJSON: ", invocationResult);								
								setErrorMessage("MSG314", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4006")) {
								logger.logValue(">> Error code 4006: responseJSON: ", invocationResult);								
								setErrorMessage("MSG322", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "4007")) {
								logger.logValue(">> Error code 4007: responseJSON: ", invocationResult);								
								setErrorMessage("MSG323", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "5002")) {
								logger.logValue(">> Error code 5002: responseJSON: ", invocationResult);								
								setErrorMessage(null, responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "5003")) {
								logger.logValue(">> Error code 5003: responseJSON: ", invocationResult);								
								setErrorMessage("MSG101", responseJSON2);
							} else if (RBCStringUtils.equals(errorCode, "5004")) {
								logger.logValue(">> Error code 5004: responseJSON: ", invocationResult);								
								setErrorMessage("MSG314", responseJSON2);
							} else {
								logger.logValue(">> Unmanaged error: responseJSON: ", invocationResult);								
								setErrorMessage("MSG318", responseJSON2);
							}
							// =================================================================================
						} else if (!RBCStringUtils.isEmpty(RBCJSONUtils.getString(invocationResult, "errorMessage"))) {
							// =================================================================================
							// EBANKINGGATEWAY ERROR MESSAGE BLOCK
							// =================================================================================
							String errorMessage = RBCJSONUtils.getString(invocationResult, "errorMessage");
							// Messages containing UnknownHostException or Proxy Error in any case
							// get MSG319; every other message gets MSG318.
							if (RBCStringUtils.containsIgnoreCase(errorMessage, "UnknownHostException") || RBCStringUtils.containsIgnoreCase(errorMessage, "Proxy Error")) {
								setErrorMessage("MSG319", responseJSON2);
							} else {
								logger.logValue(">> Unmanaged error: responseJSON: ", invocationResult);								
								setErrorMessage("MSG318", responseJSON2);
							}
							// =================================================================================
						} else {
							// Only a reply with neither errorCode nor errorMessage moves the
							// handler's step. Step "1" resets the handler, which also empties the
							// cache filled above; "2" and "3" keep the new step; any other value,
							// such as an empty one, gets MSG318.
							challengeHandler.authStep = RBCJSONUtils.getString(invocationResult, "authStep");
							if (RBCStringUtils.equalsIgnoreCase(challengeHandler.authStep, "1")) {
								challengeHandler.resetState();
								if (RBCMobileSecurityAPI.getEBGService() != null) {
									RBCMobileSecurityAPI.getEBGService();
								}
							} else {
								RBCMobileSecurityAPI.getEBGService();
								if (!RBCStringUtils.equalsIgnoreCase(challengeHandler.authStep, "2") && !RBCStringUtils.equalsIgnoreCase(challengeHandler.authStep, "3")) {
									setErrorMessage("MSG318", responseJSON2);
								}
							}
						}
					}
				}
}
