/*
 * Translates the integer status of a PVQ validation reply into a PVQResponseCode: 0 means SUCCESS,
 * and each of 4001 through 4007 names its own failure.
 */
package com.valvario.mobile.authentication.Impl.PVQ;

import com.valvario.mobile.authentication.API.PVQ.PVQResponseCode;

public class PVQResponseCodeMapper {

	public static PVQResponseCode toResponseCode(int statusCode) {
		PVQResponseCode code;
		switch (statusCode) {
			case 0: code = PVQResponseCode.SUCCESS; break;
			case 4001: code = PVQResponseCode.SERVER_ERROR; break;
			case 4002: code = PVQResponseCode.ANSWER_INCORRECT; break;
			case 4003: code = PVQResponseCode.LOCKED; break;
			case 4004: code = PVQResponseCode.STATE_IS_INVALID; break;
			case 4005: code = PVQResponseCode.IS_REQUIRED; break;
			case 4006: code = PVQResponseCode.NO_MATCH_ALTERNATE; break;
			case 4007: code = PVQResponseCode.ANSWER_IS_TOO_LONG; break;
			// Any other value, such as 4008 or a negative number, falls back to UNKNOWN_ERROR, so
			// the method never returns null.
			default: code = PVQResponseCode.UNKNOWN_ERROR; break;
		}
		return code;
	}
}
