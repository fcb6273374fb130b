/*
 * Connects the sign-in service to an AuthenticationResponseHandler by delegating all mapping to
 * SignInHelper. A successful response goes through mapResponse and a failure through mapError.
 * Each resulting message is delivered to the handler once.
 */
package com.valvario.mobile.authentication.Impl.SignIn;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceError;

public class SignInServiceCallback implements ServiceCallback<Response<SignInResponse>, ResponseStatusCode> {

	final SignInService service;
	final AuthenticationResponseHandler responseHandler;

	public SignInServiceCallback(final SignInService service, final AuthenticationResponseHandler responseHandler){
		this.service =  service;
		this.responseHandler = responseHandler;
	}


	@Override
	public void onSuccess(final Response<SignInResponse> response) {

		// mapResponse may update the session manager's client profile and timestamp before the
		// handler sees the message.
		final SignInMessage message = SignInHelper.mapResponse(response);
		responseHandler.onResponse(message);

	}

	@Override
	public void onFailure(final ServiceError<ResponseStatusCode> error) {

		// mapError builds a fresh message every time, so no state carries over between failures.
		final SignInMessage message = SignInHelper.mapError(error);
		responseHandler.onResponse(message);
	}
}
