/*
 * Fetches a SAML token for the alert service. requestSamlToken builds a request from the hashed
 * device id, a fixed device attribute pair and the caller's identifiers, then posts it with a
 * callback. The overrides supply the endpoint from a string resource, an application/xml body from
 * a raw template and a parser for SamlAlertAssertionResponse. On success the callback copies the
 * error code, the error type and the token into an AlertSamlMessage.
 */
package com.valvario.mobile.alerts.services.samltoken;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.ExactTargetServiceParser;
import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Concrete implementation of a AlertSamlService, calls the SAML service that return SAML token needed for the
 * call to Exact Target.
 */
public final class AlertSamlService extends Service<SamlAlertAssertionRequest, SamlAlertAssertionResponse> {

	public AlertSamlService(final Context context) {
		super(context);
	}

	@Override
	protected final String createServiceUrl() {
		return context.getString(R.string.saml_alert_assertion);
	}

	@Override
	protected final String getContentType() {
		return "application/xml; charset=utf-8";
	}

	@Override
	@RawRes protected final int createBodyTemplate() {
		return R.raw.getsamltoken;
	}

	@Override
	protected final ServiceDeserializer createDeserializer() {
		return new ExactTargetServiceParser<>(SamlAlertAssertionResponse.class);
	}

	public final void requestSamlToken(final String surrogateId, final String mobliePage, final String language, final String etTransactionID, final ServiceCompletionHandler<AlertSamlMessage> handler) {
		//need to send hash value
		final String hashValue = deviceInfo.getHashedDeviceId();
		
		// The device attribute name and value are fixed to "Android" and "1", and the hashed
		// device id fills the AndroidSecureID slot.
		final SamlAlertAssertionRequest request = new SamlAlertAssertionRequest(hashValue, "Android", "1", surrogateId, mobliePage, language, etTransactionID);
		
		final AlertSamlCallback callback =  new AlertSamlCallback(handler);
		post(request, callback);
	}

	/**
	 * Not static, so each callback keeps a reference to the service that created it.
	 */
	public class AlertSamlCallback extends BaseServiceCallback<AlertSamlMessage, SamlAlertAssertionResponse> {

		public AlertSamlCallback(final ServiceCompletionHandler<AlertSamlMessage> handler) {
			super(new AlertSamlMessage(), handler);
		}

		@Override
		public void onSuccess(final Response<SamlAlertAssertionResponse> response) {
			// Status and token are copied only when the response, its body and the
			// AlertSsoServiceRs element are all present; otherwise the message keeps its defaults.
			// The error code and error type become the message's status code and status value.
			if (response != null && response.body != null && response.body.alertSsoServiceRs != null) {
				getResponse().setStatusCode(response.body.alertSsoServiceRs.getStatusInfo().getError().getErrorCode());
				getResponse().setStatusValue(response.body.alertSsoServiceRs.getStatusInfo().getError().getErrorType());
				getResponse().samlToken = response.body.alertSsoServiceRs.getSamlToken();
			}
			super.onSuccess(response);
		}

		@Override
		public void onFailure(final ServiceError<ResponseStatusCode> error) {
			super.onFailure(error);
		}
	}
}
