/*
 * Maps the integer status of a parsed WTM response to a WTMResponseCode. 0 is SUCCESS, and two
 * fixed codes, 5002 and 5004, get their own values.
 */
package com.valvario.mobile.authentication.Impl.WTM;

import com.valvario.mobile.authentication.API.WTM.WTMResponseCode;

public class WTMResponseCodeMapper {
    public static WTMResponseCode toResponseCode(int statusCode) {
        WTMResponseCode responseCode;

        switch (statusCode) {
            case 0:
                responseCode = WTMResponseCode.SUCCESS;
                break;
            case 5002:
                responseCode = WTMResponseCode.CLIENT_NOT_ALLOWED_TO_PROCEED;
                break;
            case 5004:
                responseCode = WTMResponseCode.USER_HAS_TEMPORARY_PASSWORD;
                break;
            // Any other status, 5003 or -1 for instance, becomes UNKNOWN_ERROR, so null is never
            // returned.
            default:
                responseCode = WTMResponseCode.UNKNOWN_ERROR;
                break;
        }
        return responseCode;
    }
}
