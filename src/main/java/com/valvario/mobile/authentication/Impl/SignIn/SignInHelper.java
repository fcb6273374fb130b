package com.valvario.mobile.authentication.Impl.SignIn;

import com.valvario.mobile.authentication.API.NextAction;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.API.SignIn.SignInResponseCode;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;

/**
 * Maps sign-in responses and service errors into SignInMessage objects. SignInImpl.SignInCallback
 * duplicates this logic, so keep the two in step.
 */
public class SignInHelper {

	/**
	 * Helper method that takes a Sign In operation response and maps it into a {@link SignInMessage}
	 * @param response response from service
	 * @return  a {@link SignInMessage}
	 */
	public static SignInMessage mapResponse(final Response<SignInResponse> response){
		SignInMessage message = new SignInMessage();

		// response.body is used without a null check. A null body throws NullPointerException at
		// the lastName read below.
		final SignInResponseCode responseCode = SignInResponseCodeMapper.mapCode(response.statusCode);
		message.responseCode = responseCode;
		final SignInResponse responseBody = response.body;

		// Only checks whether the value is numeric; the result is not used.
		try {
			// A null lastName throws NullPointerException here; it is not a NumberFormatException.
			Integer.parseInt(responseBody.lastName);
		} catch (NumberFormatException e) {
		}

		// Session fields are copied only for these three codes. Every other code yields only
		// nextAction Error and the mapped responseCode.
		if (responseCode == SignInResponseCode.SUCCESS ||
				responseCode == SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT ||
				responseCode == SignInResponseCode.SIP_WAS_RESET) {

			if (responseCode == SignInResponseCode.SUCCESS) {
				if (responseBody.goToPvq) {
					message.nextAction = NextAction.GoToPVQ;
					message.userId = responseBody.userId;
				} else if (responseBody.goToWtm) {
					message.nextAction = NextAction.GoToWTM;
					// On the WTM path, userId is passed to parseDate rather than stored as userId.
					message.parseDate(responseBody.userId);
				} else {
					// lastName "1" routes to tier-1 sign-in without marking the session signed in.
					// All other values complete authentication.
					if (responseBody.lastName.equals("1")) {
						message.nextAction = NextAction.GoToTier1Signin;
					} else {
						ServiceEnvironments.getInstance().getUserSessionManager().refreshTimestamp();
						message.nextAction = NextAction.AuthenticationComplete;
					}
				}
			}
			else if (responseCode == SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT) {
				message.nextAction = NextAction.GoToEAA;
			}
			else if (responseCode == SignInResponseCode.SIP_WAS_RESET) {
				message.nextAction = NextAction.GoToPVQSetup;
			}
			message.sessionId = responseBody.sessionId;
			message.passcode = responseBody.passcode;
			message.email = responseBody.email;
			message.isTemporary = responseBody.isTemporary;

			if(response.body.token != null){
				message.lobCode = response.body.token.type;
				message.token = response.body.token.id;
			}
			// Any clientType other than Personal, including null, is treated as Business.
			message.clientType = responseBody.clientType == ClientType.Personal ? ClientType.Personal : ClientType.Business;
			message.firstName = responseBody.firstName;
			message.lastName = responseBody.lastName;

			// Long.valueOf throws NumberFormatException if lastName is not numeric. The parse
			// above does not stop that, so a non-numeric value fails here after the message fields
			// are already set.
			ServiceEnvironments.getInstance().getUserSessionManager().updateClientProfile(Long.valueOf(responseBody.lastName), responseBody.clientType == ClientType.Personal ? ClientType.Personal : ClientType.Business, responseBody.entitlement, responseBody.isTemporary);
		}
		else {
			message.nextAction = NextAction.Error;
		}

		return message;
	}
	/**
	 * Helper function that takes an ErrorResponse and maps it into a {@link SignInMessage}
	 * <p>This helper should be used in a failure callback to map it into a more understandable and acceptable by
	 * application layer/UI.
	 * </p>
	 * @param error the {@link ServiceError}
	 * @return a {@link SignInMessage}
	 */
	public static SignInMessage mapError(final ServiceError<ResponseStatusCode> error){
		SignInMessage message;

		// Debug information is walked but not used.
		if (error.details != null) {
			for (Object info : error.details) {
			}
		}

		// Check if there are any ssl specific exceptions and set the corresponding error code
		message = new SignInMessage();

		// errorCode is compared with equals, so a null errorCode throws NullPointerException.
		if (error.statusCode.equals(ResponseStatusCode.SSLException)) {
			message.nextAction = NextAction.Error;
			message.responseCode = SignInResponseCode.SSL_ERROR;
			// "-1" in lastName marks the SSL failure case; no other branch sets it.
			message.lastName = "-1";
		} else if (error.statusCode.equals(ResponseStatusCode.NetworkNotAvailable)) {
			message.nextAction = NextAction.Error;
			message.responseCode = SignInResponseCode.NO_INTERNET_CONNECTIVITY;
		} else {
			message.nextAction = NextAction.Error;
			message.responseCode = SignInResponseCode.UNKNOWN_ERROR;
		}
		return message;
	}
}
