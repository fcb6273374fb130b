package com.dorvonor.mobile.securecontainer.integration.implementations;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.ProxyResponseCode;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.messages.Response;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.GetCertParamsManager;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.RegisterWalletManager;

import java.util.Date;

import org.json.JSONObject;

// ----------------------------------------------------------------------------
// REGISTER WALLET
// ----------------------------------------------------------------------------

class SecureSessionManagerApiImpl$1 implements Runnable {
	/**
	 * Fields are set by the creator before run is called; a null sessionManager fails at the first
	 * use of its helper service.
	 */
	SecureSessionManagerApiImpl sessionManager;
	String requesterName;
	String requesterKey;

	@Override
	public void run() {
		Response result = new Response();

		// The request is sent outside the try block, so a failure or null result here is not
		// turned into an unknown-error response.
		JSONObject jsonObject = new GetCertParamsManager(requesterName, requesterKey)
				.execute();

		try {

			String fmCode = jsonObject
					.getString("FM");

			if (fmCode.equalsIgnoreCase("000")) {

					String uniqueID = jsonObject
							.getString("subject");

					// The same Date casts as in registerWallet apply; a non-Date value ends in the
					// unknown-error branch.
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

			// The result is built only locally and is not passed anywhere after run ends.
			result = Response.unknownError();
		}

	}
}
