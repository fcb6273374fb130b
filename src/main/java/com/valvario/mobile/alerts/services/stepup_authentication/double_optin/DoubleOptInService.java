/*
 * Posts a JSON double opt-in request to the step-up host, authorised by a bearer token taken from
 * the request data, and parses the reply into a DoubleOptInResponse. Host and path come from
 * string resources. The inner DoubleOptInServiceHandler turns that reply into a DoubleOptInMessage
 * by setting optedIn only when the first result is "OK", then passes the response on to the base
 * callback. Being a non-static inner class, the handler must be created through a service
 * instance.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.double_optin;

import android.content.Context;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.Map;

public class DoubleOptInService extends Service<DoubleOptInRequest, DoubleOptInResponse> {
	public DoubleOptInService(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> createHeaders(Request<DoubleOptInRequest> request) {
		Map<String, String> headers = super.createHeaders(request);
		// Added to the base headers, so anything the base class sets is kept alongside the bearer
		// token.
		headers.put("Authorization", "Bearer " + request.data.authToken);

		return headers;
	}

	@Override
	protected int createBodyTemplate() {
		return R.raw.stepup_authentication_double_optin;
	}

	@Override
	protected String getHost() {
		// The step-up path and service path come from string resources, unlike the fixed-path SOAP services.
		return super.getHost() + this.context.getString(R.string.step_up_authentication_host);
	}

	@Override
	protected String createServiceUrl() {
		// The path is resolved from resources on each call, so it follows the context's current
		// resources.
		return this.context.getString(R.string.double_opt_in_service_url);
	}

	@Override
	protected ServiceDeserializer<DoubleOptInResponse> createDeserializer() {
		return new GenericJSONParser<>(DoubleOptInResponse.class);
	}

	@Override
	protected String getContentType() {
		return "application/json";
	}

	public class DoubleOptInServiceHandler extends BaseServiceCallback<DoubleOptInMessage, DoubleOptInResponse> {
		public DoubleOptInServiceHandler(ServiceCompletionHandler<DoubleOptInMessage> completionHandler) {
			super(new DoubleOptInMessage(), completionHandler);
		}


		@Override
		public void onSuccess(Response<DoubleOptInResponse> httpResponse) {
			DoubleOptInMessage doubleOptInMessage = this.getResponse();
			DoubleOptInResponse optInResponse = httpResponse.body;

			// Each guard leaves optedIn false: a null body, a null or empty results list, a null
			// first entry, or any first result other than "OK". For example, results
			// [{result:"OK"}, {result:"ERROR"}] gives true, because only index 0 is checked.
			// Calling equals on the literal avoids an NPE when result is null.
			if (optInResponse != null && optInResponse.results != null
					&& !optInResponse.results.isEmpty()
					&& optInResponse.results.get(0) != null
					&& "OK".equals(optInResponse.results.get(0).result)) {
				doubleOptInMessage.optedIn = true;
			}

			// Reached whether or not the opt-in succeeded, so the caller always gets the message
			// with optedIn set or left false.
			super.onSuccess(httpResponse);
		}

		@Override
		public void onFailure(ServiceError<ResponseStatusCode> error) {
			super.onFailure(error);
		}
	}
}
