/*
 * Runs a session handshake and the wallet-registration, URL-execution and registration-check flows
 * built on it. getOrCreateSession reuses a session for up to nine minutes; otherwise it signs a
 * server nonce and stores the new session. ExecuteUrlTask calls getOrCreateSession before each URL
 * request. registerWallet and RegisterWalletTask fetch certificate parameters, derive a binding
 * key and send it with the stored session key, and IsDeviceRegisteredTask may fall back to
 * registerWallet. Each task is a Runnable: the creator sets its input fields before run and reads
 * its outcome fields afterwards, and every flow branches on the response's FM code.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

import android.content.pm.PackageManager;

import com.dorvonor.mobile.crypto.exception.KeyMissingException;
import com.dorvonor.mobile.crypto.utility.Base64;
import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.SecureSessionManager;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.IsDeviceRegisteredResponse;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.ProxyResponseCode;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.messages.Response;
import com.dorvonor.mobile.securecontainer.service.SecureSessionHelperService;
import com.dorvonor.mobile.securecontainer.service.ServicesFactory;
import com.dorvonor.mobile.securecontainer.service.ServicesFactoryImpl;
import com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices.CreateSessionManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices.ExecuteURLManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices.StartSessionManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.GetCardsManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.GetCertParamsManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.RegisterWalletManager;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class SecureSessionManagerApiImpl implements
		SecureSessionManager {

	// ----------------------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------------------
	/**
	 * The class name.
	 */
	static final String TAG = SecureSessionManagerApiImpl.class.getSimpleName();

	// ----------------------------------------------------------------------------
	// INSTANCE VARIABLES
	// ----------------------------------------------------------------------------
	/**
	 * The services factory object
	 */
	private ServicesFactory servicesFactory = new ServicesFactoryImpl();

	/**
	 * The reference for the SecureSessionHelper class
	 */
	SecureSessionHelperService helperService = servicesFactory.getSecureSessionHelperService();

	// ----------------------------------------------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------------------------------------------
	/**
	 * Default constructor
	 */
	public SecureSessionManagerApiImpl() {
		super();
	}

	// ----------------------------------------------------------------------------
	// RESET SESSION
	// ----------------------------------------------------------------------------
	@Override
	public final void resetSession() {
		helperService.clearSession();
	}

	/**
	 * Returns a Response whose data maps SessionIdFromCM to the session id. It reuses the stored
	 * id while it is young enough; otherwise it runs a two-step handshake in which
	 * StartSessionManager yields SESSION_ID and NONCE, the nonce is signed and Base64-encoded, and
	 * CreateSessionManager sends it back. synchronized stops concurrent callers on one instance,
	 * such as several ExecuteUrlTask runs, from starting parallel handshakes. The listed checked
	 * exceptions become ERROR with the text UNKNOWN ERROR.
	 */
	public final synchronized Response getOrCreateSession() {

		Response result = new Response();

		// Reuse needs both the helper's id and the creation time from preferences; if either is
		// missing, the code goes straight to a fresh handshake.
		if (helperService.getSessionIdFromCM() != null
				&& servicesFactory.getPreferencesHelper().getSessionIdCreationTime() != null) {

			long currentTime = Calendar.getInstance().getTimeInMillis();

			// The success branch below stores the time as a decimal string of epoch milliseconds,
			// so it parses back to a long. Example: stored 1000000 and now 1500000 gives an age of
			// 500000, which is within 540000, so the id is reused; at now 1600000 the age is
			// 600000 and a new session is made.
			long storedTime = Long.parseLong(servicesFactory.getPreferencesHelper().getSessionIdCreationTime());
			// 540000 ms -- 9 min
			if (currentTime - storedTime <= 540000) {

				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("SessionIdFromCM",
						helperService.getSessionIdFromCM());

				// The fixed code 000 is the same string the server uses for success, so a reused
				// session and a fresh one look alike to callers.
				result.message = "000";
				result.responseCode = ProxyResponseCode.SUCCESS;
				result.data = data;

				return result;
			}

			// if the control reaches here then it has to generate session from
			// CM, so clearing any old session data
			servicesFactory.getPreferencesHelper().setSessionIdCreationTime(null);
			// With the creation time cleared, a failure of the handshake below means the next call
			// cannot take the reuse branch with the old id.
			servicesFactory.getPreferencesHelper().setSessionId(null);

		}

		JSONObject jsonObject = new StartSessionManager().send();

		try {

			String fmCode = jsonObject.getString("FM");
			// Only FM 000 continues; any other code returns the server's MESSAGE as ERROR. A
			// missing FM or MESSAGE raises JSONException and ends in UNKNOWN ERROR.
			if (fmCode.equalsIgnoreCase("000")) {

				String sessionId = jsonObject.getString("SESSION_ID");
				String nonce = jsonObject.getString("NONCE");

				// The proof sent in the second step is the nonce signed by the helper, then
				// Base64-encoded for the JSON request.
				String encodedSessionKey = Base64.encode(
						helperService.signNonce(nonce));

				CreateSessionManager createSessionManager = null;

				if (sessionId != null) {
					createSessionManager = new CreateSessionManager();

					createSessionManager.signature = encodedSessionKey;
					createSessionManager.sessionId = sessionId;

					jsonObject = createSessionManager.send();

					fmCode = jsonObject.getString("FM");

					if (fmCode.equalsIgnoreCase("000")) {

						String currentTime = String.valueOf(Calendar
								.getInstance().getTimeInMillis());

						// The creation time is written only after CreateSessionManager reports
						// 000, so the nine-minute window starts at the second step's success.
						servicesFactory.getPreferencesHelper().setSessionIdCreationTime(
								currentTime);

						// Two ids are kept: the second response's SESSION_ID goes to
						// storeSessionKey, which registerWallet later reads back through
						// getStoredSessionKey. The first response's id is stored as the CM id that
						// the reuse check and the returned data use.
						helperService.storeSessionKey(jsonObject.getString("SESSION_ID"));
						helperService.storeSessionIdFromCM(sessionId);

						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("SessionIdFromCM", sessionId);

						result.message = jsonObject
								.getString("MESSAGE");
						result.responseCode = ProxyResponseCode.SUCCESS;
						result.data = data;
					} else {

						result.message = jsonObject
								.getString("MESSAGE");
						result.responseCode = ProxyResponseCode.ERROR;

					}

				} else {

					result.message = "SESSION ID FROM CREDENTIAL MANAGER IS NULL";
					result.responseCode = ProxyResponseCode.ERROR;
				}

			} else {

				result.message = jsonObject
						.getString("MESSAGE");
				result.responseCode = ProxyResponseCode.ERROR;

			}

		} catch (JSONException | GeneralSecurityException | IOException | PackageManager.NameNotFoundException | KeyMissingException e) {

			if (BuildConfig.DEBUG)
				e.printStackTrace();

			result.message = "UNKNOWN ERROR";
			result.responseCode = ProxyResponseCode.ERROR;
		}

		return result;
	}

	/**
	 * Requests the parameter certificates, uses them to generate the binding
	 * key and then sends the request to register the wallet.
	 * 
	 * @param uid
	 *            The unique ID of user
	 * @param password
	 *            The password of user
	 * 
	 * @return true if the wallet was registered, else false.
	 */
	final boolean registerWallet(String uid, String password) {

		boolean result = false;
		
		try {
			// Step one asks for certificate parameters for this uid and password; FM 000 means
			// subject, start, end and serial are expected for the binding key.
			JSONObject jsonObject = new GetCertParamsManager(uid, password)
			.execute();

			String fmCode = jsonObject.getString("FM");

			if (fmCode.equalsIgnoreCase("000")) {

				String uniqueID = jsonObject
						.getString("subject");

				// start and end are read with get and cast, so they must already be Date objects
				// in the parsed JSON; anything else throws ClassCastException, which the broad
				// catch turns into false.
				Date timeStampOne = (Date) jsonObject
						.get("start");
				Date timeStampTwo = (Date) jsonObject
						.get("end");
				String sequence = jsonObject
						.getString("serial");

				Boolean isBindingKeyGenerated = helperService
						.generateBindingKey(uniqueID, toBigInteger(sequence),
								timeStampOne, timeStampTwo);

				String bindingKey = helperService.getBindingKey();
				// The session key comes from the helper, and this method never starts a session
				// itself, so it relies on an earlier successful getOrCreateSession.
				String sessionId = helperService.getStoredSessionKey();

				// Registration is sent only when the helper holds a binding key at this point;
				// otherwise result stays false.
				if (helperService.hasBindingKey()) {

					jsonObject = new RegisterWalletManager(uid, password,
							sessionId, bindingKey).execute();

					fmCode = jsonObject
							.getString("FM");
					if (fmCode.equalsIgnoreCase("000")) {
						result = true;
					} else {
						result = false;
					}

				}

			} else {
				result = false;
			}
		} catch (Exception e) {
			// Any exception, including NumberFormatException from an empty serial, leaves result
			// false.
			if (BuildConfig.DEBUG)
				e.printStackTrace();
		}		
		return result;
	}

	/**
	 * Reads the string's bytes, in the platform default charset, as a big-endian two's-complement
	 * number. Example: "AB" is 0x41 0x42, giving 16706, and a first byte of 0x80 or more gives a
	 * negative value. An empty string throws NumberFormatException.
	 */
	static BigInteger toBigInteger(final String str) {
		return new BigInteger(str.getBytes());
	}

	// ----------------------------------------------------------------------------
	// REGISTER WALLET
	// ----------------------------------------------------------------------------

	static class RegisterWalletTask implements Runnable {
		SecureSessionManagerApiImpl sessionManager;
		String requesterName;
		String requesterKey;
		/**
		 * The outcome, for the creator to read once run has ended.
		 */
		Response result;

		/**
		 * Repeats registerWallet's two steps but reports the server's MESSAGE or a specific error
		 * text instead of a bare boolean. The creator must fill sessionManager, requesterName and
		 * requesterKey before run. Exceptions inside the try replace result with
		 * Response.unknownError().
		 */
		@Override
		public void run() {
			// result is created first so that every branch below fills the same object.
			result = new Response();

			JSONObject jsonObject = new GetCertParamsManager(requesterName, requesterKey)
					.execute();

			try {

				String fmCode = jsonObject
						.getString("FM");

				if (fmCode.equalsIgnoreCase("000")) {

						String uniqueID = jsonObject
								.getString("subject");

						Date timeStampOne = (Date) jsonObject
								.get("start");
						Date timeStampTwo = (Date) jsonObject
								.get("end");
						String sequence = jsonObject
								.getString("serial");

						Boolean isBindingKeyGenerated = sessionManager.helperService
								.generateBindingKey(uniqueID, SecureSessionManagerApiImpl.toBigInteger(sequence),
										timeStampOne, timeStampTwo);

						String bindingKey = sessionManager.helperService
								.getBindingKey();
						String sessionId = sessionManager.helperService
								.getStoredSessionKey();

						if (sessionManager.helperService
								.hasBindingKey()) {

							jsonObject = new RegisterWalletManager(requesterName,
									requesterKey, sessionId, bindingKey)
									.execute();

							fmCode = jsonObject
									.getString("FM");
							if (fmCode.equalsIgnoreCase("000")) {

								result.message = jsonObject
										.getString("MESSAGE");

								result.responseCode = ProxyResponseCode.SUCCESS;

							} else {

								result.message = jsonObject
										.getString("MESSAGE");

								result.responseCode = ProxyResponseCode.ERROR;

							}

						} else {

							result.message = "BINDING KEY IS NOT PRESENT";

							result.responseCode = ProxyResponseCode.ERROR;

						}

				} else {

					result.message = jsonObject
							.getString("MESSAGE");

					result.responseCode = ProxyResponseCode.ERROR;

				}
			} catch (Exception e) {
				if (BuildConfig.DEBUG)
					e.printStackTrace();

				result = Response.unknownError();
			}

		}
	}

	// ----------------------------------------------------------------------------
	// EXECUTE URL
	// ----------------------------------------------------------------------------
	static class ExecuteUrlTask implements Runnable {
		SecureSessionManagerApiImpl sessionManager;
		HttpPost httpPost;
		String urlPath;
		boolean useHttps;
		/**
		 * The outcome, for the creator to read once run has ended: the URL's answer, or the
		 * session's failure.
		 */
		Response result;

		/**
		 * A session is obtained or reused first; when that fails, result keeps the session's
		 * Response and no URL is called.
		 */
		@Override
		public void run() {

			result = sessionManager.getOrCreateSession();

			if (result.responseCode.equals(ProxyResponseCode.SUCCESS)) {

				Response urlResult = new Response();

				// ExecuteURLManager receives the CM session id from getOrCreateSession's data map,
				// together with the caller's path, scheme choice and prepared HttpPost.
				String sessionkeyresponse = result.data.get("SessionIdFromCM")
						.toString();

				ExecuteURLManager executeURLManager = new ExecuteURLManager(sessionManager.helperService);

				try {

					JSONObject jsonObject = executeURLManager.execute(sessionkeyresponse,
							urlPath, useHttps, httpPost);

					String fmCode = jsonObject
							.getString("FM");

					// This endpoint signals success with FM SUCCESS, not 000, and the payload in
					// its data field becomes the message.
					if (fmCode.equalsIgnoreCase("SUCCESS")) {
						urlResult.message = jsonObject
								.getString("data");
						urlResult.responseCode = ProxyResponseCode.SUCCESS;

					} else {
						urlResult.responseCode = ProxyResponseCode.ERROR;
					}
				} catch (Exception e) {
					if (BuildConfig.DEBUG)
						e.printStackTrace();

					urlResult = Response.unknownError();
				}
				// The URL outcome replaces the session's Response, so once a session exists
				// callers see only the URL's result.
				result = urlResult;
			}
		}
	}

	// ----------------------------------------------------------------------------
	// IS REGISTERED
	// ----------------------------------------------------------------------------

	static class IsDeviceRegisteredTask implements Runnable {
		SecureSessionManagerApiImpl sessionManager;
		String requesterName;
		String requesterKey;
		boolean registerIfMissing;
		/**
		 * The answer, for the creator to read once run has ended; result holds the error when the
		 * check itself failed.
		 */
		IsDeviceRegisteredResponse response;
		Response result;

		/**
		 * Maps the card lookup's FM code to an answer. 040 depends on the local binding key, 013
		 * or 014 means NO, 012 means NOT_OWNER_OF_WALLET, and any other code gives ERROR.
		 */
		@Override
		public void run() {

			try {

				GetCardsManager getCardsManager = new GetCardsManager(
						requesterName, requesterKey);
				JSONObject jsonObject = getCardsManager.execute();

				String fmCode = jsonObject
						.getString("FM");

				if (fmCode.equalsIgnoreCase("040")) {

					boolean hasKey = sessionManager.helperService
							.hasBindingKey();

					// With FM 040 but no local key, registration is tried only when
					// registerIfMissing is set, and its boolean outcome becomes YES or NO.
					if (hasKey) {

						response = IsDeviceRegisteredResponse.YES;

					} else if (registerIfMissing) {

						// Arguments are passed as name then key, matching registerWallet's uid then
						// password.
						boolean isSuccess = sessionManager.registerWallet(requesterName, requesterKey);

						if (isSuccess) {

							response = IsDeviceRegisteredResponse.YES;

						} else {

							response = IsDeviceRegisteredResponse.NO;
						}
					} else {

						response = IsDeviceRegisteredResponse.NO;
					}

				} else if (fmCode
						.equalsIgnoreCase("013")
						|| fmCode
								.equalsIgnoreCase("014")) {

					response = IsDeviceRegisteredResponse.NO;

				} else if (fmCode
						.equalsIgnoreCase("012")) {

					response = IsDeviceRegisteredResponse.NOT_OWNER_OF_WALLET;

				} else {

					response = IsDeviceRegisteredResponse.ERROR;

				}

			} catch (CertificateException | NoSuchAlgorithmException
					| KeyStoreException | IOException | JSONException e) {

				if (BuildConfig.DEBUG)
					e.printStackTrace();

				result = Response.unknownError();
			}
		}
	}
}
