package com.valvario.mobile.authentication.Impl.SignIn;

import com.valvario.mobile.authentication.API.SignIn.SignInResponseCode;

/**
 * Maps numeric service status codes to SignInResponseCode. Only 0 means SUCCESS.
 */
public class SignInResponseCodeMapper {
	/**
	 * Mapper to map response status code (integer) into internal error codes
	 * which can further be broadcasted to the application layer.
	 * @param responseCode - Integer response status code
	 * @return - Internal error code.
	 */
	public static SignInResponseCode mapCode(int responseCode){

		SignInResponseCode errorCode;
		// Unlisted codes, including negatives, map to UNKNOWN_ERROR. For example, 3010 gives
		// UNKNOWN_ERROR and 3006 gives CLIENT_NOT_SIGNED_AGREEMENT.
		switch(responseCode){
			case 3001: errorCode = SignInResponseCode.SERVER_ERROR;
				break;
			case 3002: errorCode = SignInResponseCode.PASSCODE_DOESNT_MATCH;
				break;
			case 3003: errorCode = SignInResponseCode.CARD_LOCKED;
				break;
			case 3004: errorCode = SignInResponseCode.TEMPORARY_SIGNIN;
				break;
			case 3005: errorCode = SignInResponseCode.PASSWORD_TOO_SHORT;
				break;
			case 3006: errorCode = SignInResponseCode.CLIENT_NOT_SIGNED_AGREEMENT;
				break;
			case 3007: errorCode = SignInResponseCode.PREVIOUS_PVQ_ANSWER_DOES_NOT_MATCH_DATABASE;
				break;
			case 3008: errorCode = SignInResponseCode.SIP_WAS_RESET;
				break;
			case 3009: errorCode = SignInResponseCode.PASSCODE_CHANGED;
				break;
			case 4001: errorCode = SignInResponseCode.TOKEN_EXPIRED;
				break;
			case 1111: errorCode = SignInResponseCode.FORCE_UPGRADE;
				break;
			case 0:    errorCode = SignInResponseCode.SUCCESS;
				break;
			default:   errorCode = SignInResponseCode.UNKNOWN_ERROR;
				break;
		}
		return errorCode;
	}
}
