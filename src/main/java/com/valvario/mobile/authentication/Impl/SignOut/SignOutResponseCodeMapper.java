/*
 * Maps the integer status of a parsed sign-out response to a SignOutResponseCode.
 */
package com.valvario.mobile.authentication.Impl.SignOut;

import com.valvario.mobile.authentication.API.SignOut.SignOutResponseCode;

public class SignOutResponseCodeMapper {
    public static SignOutResponseCode toResponseCode(int statusCode) {
        SignOutResponseCode responseCode;

        switch (statusCode) {
            case 0:
                responseCode = SignOutResponseCode.SUCCESS;
                break;
            // Every non-zero status, negatives included, falls here, so the result is never null.
            default:
                responseCode = SignOutResponseCode.UNKNOWN_ERROR;
                break;
        }
        return responseCode;
    }
}
