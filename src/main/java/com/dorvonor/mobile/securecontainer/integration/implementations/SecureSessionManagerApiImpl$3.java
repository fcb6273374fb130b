package com.dorvonor.mobile.securecontainer.integration.implementations;

import com.dorvonor.mobile.securecontainer.BuildConfig;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.enums.IsDeviceRegisteredResponse;
import com.dorvonor.mobile.securecontainer.integration.api.SecureSession.messages.Response;
import com.dorvonor.mobile.securecontainer.service.WebServices.MobiliserServices.GetCardsManager;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

// ----------------------------------------------------------------------------
// IS REGISTERED
// ----------------------------------------------------------------------------

class SecureSessionManagerApiImpl$3 implements Runnable {
	SecureSessionManagerApiImpl sessionManager;
	String requesterName;
	String requesterKey;
	boolean registerIfMissing;

	@Override
	public void run() {

		try {

			GetCardsManager getCardsManager = new GetCardsManager(
					requesterName, requesterKey);
			JSONObject jsonObject = getCardsManager.execute();

			String fmCode = jsonObject
					.getString("FM");

			// Only code 040 leads to the binding-key check and optional registration; 013 and 014
			// map to NO, 012 to NOT_OWNER_OF_WALLET, and anything else to ERROR.
			if (fmCode.equalsIgnoreCase("040")) {

				boolean hasKey = sessionManager.helperService
						.hasBindingKey();

				if (hasKey) {

					IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.YES;

				} else if (registerIfMissing) {

					// Arguments are passed as name then key, matching registerWallet's uid then
					// password.
					boolean isSuccess = sessionManager.registerWallet(requesterName, requesterKey);

					if (isSuccess) {

						IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.YES;

					} else {

						IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.NO;
					}
				} else {

					IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.NO;
				}

			} else if (fmCode
					.equalsIgnoreCase("013")
					|| fmCode
							.equalsIgnoreCase("014")) {

				IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.NO;

			} else if (fmCode
					.equalsIgnoreCase("012")) {

				IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.NOT_OWNER_OF_WALLET;

			} else {

				IsDeviceRegisteredResponse response = IsDeviceRegisteredResponse.ERROR;

			}

		} catch (CertificateException | NoSuchAlgorithmException
				| KeyStoreException | IOException | JSONException e) {

			if (BuildConfig.DEBUG)
				e.printStackTrace();

			Response result = Response.unknownError();
		}
	}
}
