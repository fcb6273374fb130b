package com.dorvonor.mobile.securecontainer.integration.implementations;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.ProxyResponseCode;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.messages.Response;
import com.dorvonor.mobile.securecontainer.service.WebServices.CredentialManagerServices.ExecuteURLManager;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

// ----------------------------------------------------------------------------
// EXECUTE URL
// ----------------------------------------------------------------------------
class SecureSessionManagerApiImpl$2 implements Runnable {
	SecureSessionManagerApiImpl sessionManager;
	HttpPost httpPost;
	String urlPath;
	boolean useHttps;

	@Override
	public void run() {

		// A valid session is obtained, or created, first; the URL call needs the session ID from
		// its data map.
		Response result = sessionManager.getOrCreateSession();

		if (result.responseCode.equals(ProxyResponseCode.SUCCESS)) {

			Response urlResult = new Response();

			// Data is only filled on SUCCESS, so this lookup is reached only with a session ID
			// present.
			String sessionkeyresponse = result.data.get("SessionIdFromCM")
					.toString();

			ExecuteURLManager executeURLManager = new ExecuteURLManager(sessionManager.helperService);

			try {

				JSONObject jsonObject = executeURLManager.execute(sessionkeyresponse,
						urlPath, useHttps, httpPost);

				String fmCode = jsonObject
						.getString("FM");

				// This service reports success with the word "SUCCESS" in FM, unlike the "000"
				// code used by the session and wallet services.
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
		}
	}
}
