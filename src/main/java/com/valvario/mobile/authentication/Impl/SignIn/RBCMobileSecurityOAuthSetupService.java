package com.valvario.mobile.authentication.Impl.SignIn;

import android.content.Context;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.security.RBCOAuthInvokeDelegate;
import com.valvario.mobile.xxv0.framework.util.RBCJSONUtils;

/**
 * Service class to obtain the runtime options for OAuth header setup and invoke
 * RBCMobileSecurity API for OAuth header preparation
 * 
 */
public class RBCMobileSecurityOAuthSetupService<T> {
	protected Context context;

	/**
	 * Instance of RBCMobileSecurityAPI for OAuth mode to call its API to use the
	 * capabilities to prepare OAuth header
	 */
	RBCMobileSecurityAPI securityApi;

	/**
	 * OAuth service instance
	 */
	final RBCMobileSecurityAPI.RBCOAuthService oauthService = RBCMobileSecurityAPI.getOAuthService();

	/**
	 * securityApi is always null here because it has no initializer, so the instance is always
	 * fetched or created using the oauthService field.
	 */
	public RBCMobileSecurityOAuthSetupService(final Context context) {

		this.context = context;

		if (securityApi == null) {
			securityApi = RBCMobileSecurityAPI.getOrCreateInstance(context, oauthService);
		}
	}

	public final void setupOAuth(final String userId, String requestUsername, String requestPassword,
			final ServiceCallback<Response<T>, ResponseStatusCode> callback) {

		final JSONObject options = new JSONObject();
		// The "host" option carries the request username and "connection" carries the request
		// password; the security API reads these keys.
		RBCJSONUtils.setValue(options, "host", requestUsername);
		RBCJSONUtils.setValue(options, "connection", requestPassword);

		/**
		 * Calling RBCMobileSecurityAPI to get the OAuth header prepared
		 */
		securityApi.setupOAuth(buildFingerprintKey(userId), options, new RBCOAuthInvokeDelegate() {

			// On success the result JSON is ignored and the callback gets a null response, so
			// callers must not dereference it.
			@Override
			public void onSuccessCallback(final JSONObject result) {
				// Call the user callback with no error to indicate success.
				callback.onSuccess(null);
			}

			@Override
			public void onFailureCallback(final JSONObject result) {
				// Every failure is reported as ResponseStatusCode.Fail and the details in result
				// are dropped.
				final ServiceError<ResponseStatusCode> serviceError = new ServiceError<ResponseStatusCode>(
						ResponseStatusCode.Fail);
				// Call the user callback with error to indicate failure.
				callback.onFailure(serviceError);
			}
		});
	}

	/**
	 * The key depends only on id.hashCode(), so two ids with the same hash share one key. A null
	 * id throws NullPointerException.
	 */
	public static String buildFingerprintKey(final String id) {
		return "RBCBankingOAuthFingerprint" + id.hashCode();
	}

}
