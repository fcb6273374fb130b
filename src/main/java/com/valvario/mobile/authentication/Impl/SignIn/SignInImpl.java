/*
 * Turns the outcome of a sign-in service call into a SignInMessage and passes it to an
 * AuthenticationResponseHandler. The nested callback does the same mapping as
 * SignInHelper.mapResponse and mapError, written inline. On success it updates the user session
 * manager before handing the message on. On failure it sorts the error into an SSL,
 * no-connectivity or unknown category.
 */
package com.valvario.mobile.authentication.Impl.SignIn;

import com.valvario.mobile.authentication.API.AuthenticationResponseHandler;
import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.API.SignIn.SignInResponseCode;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceCallback;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;

/**
 * Implementation for sign in operation.
 *
 */
@Deprecated
public class SignInImpl {

	/**
	 * Service callback that maps sign in responses and errors into a {@link SignInMessage}
	 * and passes it to the {@link AuthenticationResponseHandler}.
	 */
	@Deprecated
	static class SignInCallback implements ServiceCallback<Response<SignInResponse>, ResponseStatusCode> {

		/**
		 * Created on first use and then kept, so a reused callback carries fields from an earlier
		 * call into the next message unless they are overwritten.
		 */
		SignInMessage message;
		/**
		 * Must be assigned before either callback method runs, because both end by calling
		 * handler.onResponse.
		 */
		AuthenticationResponseHandler handler;

		@Override
		public void onSuccess(final Response<SignInResponse> response) {
			if(message == null){
				message = new SignInMessage();
			}

			// Only 0 (SUCCESS), 3006 (CLIENT_NOT_SIGNED_AGREEMENT) and 3008 (SIP_WAS_RESET) reach
			// the profile-copying branch below. For example, 3002 maps to PASSCODE_DOESNT_MATCH
			// and ends in NextAction.Error.
			final SignInResponseCode signInResponseCode = SignInResponseCodeMapper.mapCode(response.statusCode);
			message.responseCode = signInResponseCode;
			final SignInResponse responseBody = response.body;

			// Only checks whether the value is numeric; the result is not used.
			try {
				Integer.parseInt(responseBody.lastName);
			} catch (NumberFormatException e) {
			}

			if (signInResponseCode == SignInResponseCode.SUCCESS ||
					signInResponseCode == SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT ||
					signInResponseCode == SignInResponseCode.SIP_WAS_RESET) {

				// The flags are checked in a fixed order: goToPvq wins over goToWtm, and only when
				// both are false is lastName inspected.
				if (signInResponseCode == SignInResponseCode.SUCCESS) {
					if (responseBody.goToPvq) {
						message.nextAction = NextAction.GoToPVQ;
						message.userId = responseBody.userId;
					} else if(responseBody.goToWtm) {
						message.nextAction = NextAction.GoToWTM;
						message.parseDate(responseBody.userId);
					} else {

						// A lastName of exactly "1" routes to tier 1 sign-in. That path does not
						// refresh the session timestamp.
						if (responseBody.lastName.equals("1")) {
							message.nextAction = NextAction.GoToTier1Signin;
						} else {
							// The timestamp is refreshed only when authentication is complete.
							ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
							message.nextAction = NextAction.AuthenticationComplete;
						}

					}
				}
				else if (signInResponseCode == SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT) {
					message.nextAction = NextAction.GoToEAA;
				}
				else if (signInResponseCode == SignInResponseCode.SIP_WAS_RESET) {
					message.nextAction = NextAction.GoToPVQSetup;
				}
				// These fields are copied for all three accepted codes, after nextAction has been
				// chosen.
				message.sessionId = responseBody.sessionId;
				message.passcode = responseBody.passcode;
				message.email = responseBody.email;
				message.isTemporary = responseBody.isTemporary;

				// The token is optional; without it, lobCode and token keep whatever the message
				// already held.
				if(response.body.token != null){
					message.lobCode = response.body.token.type;
					message.token = response.body.token.id;
				}
				// Any clientType other than Personal, including null, becomes Business.
				message.clientType = responseBody.clientType == ClientType.Personal ? ClientType.Personal : ClientType.Business;
				message.firstName = responseBody.firstName;
				message.lastName = responseBody.lastName;

				// Long.valueOf throws NumberFormatException when lastName is not numeric. The
				// exception leaves onSuccess before handler.onResponse is reached.
				ServiceEnvironments.getInstance().getUserSessionManager().updateClientProfile(Long.valueOf(responseBody.lastName), responseBody.clientType == ClientType.Personal ? ClientType.Personal : ClientType.Business, responseBody.entitlement, responseBody.isTemporary);
			}
			else {
				message.nextAction = NextAction.Error;
			}

			handler.onResponse(message);
		}

		@Override
		public void onFailure(final ServiceError<ResponseStatusCode> error) {
			if(message == null){
				message = new SignInMessage();
			}

			// Debug information is walked but not used.
			if (error.details != null) {
				for (Object info : error.details) {
				}
			}

			// Check if there are any ssl specific exceptions and set the corresponding error code
			if (error.statusCode.equals(ResponseStatusCode.SSLException)) {
				message.nextAction = NextAction.Error;
				message.responseCode = SignInResponseCode.SSL_ERROR;
				message.lastName = "-1";
				handler.onResponse(message);
			} else if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
				message.nextAction = NextAction.Error;
				message.responseCode = SignInResponseCode.NO_INTERNET_CONNECTIVITY;
				handler.onResponse(message);
			} else {
				// Every status other than SSLException and NetworkNotAvailable is reported as
				// UNKNOWN_ERROR.
				message.nextAction = NextAction.Error;
				message.responseCode = SignInResponseCode.UNKNOWN_ERROR;
				handler.onResponse(message);
			}
		}
	}


}
