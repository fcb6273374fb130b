package com.valvario.mobile.authentication.Impl.CheckSession;

import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;

/**
 * This is a convenience class for converting a number response code to a response code enum.
 *
 */
public class CheckSessionResponseCodeMapper {
    /**
     * Maps a status to whether the session is active. The result is never null.
     */
    public static CheckSessionResponseCode toResponseCode (int statusCode){
        CheckSessionResponseCode responseCode;

        // 0 is the only code that means active. Any other value, such as 1 or -1, means not
        // active.
        switch (statusCode){
            case 0://only true case, rest are always false
                responseCode = CheckSessionResponseCode.SESSION_IS_ACTIVE;
                break;
            // There is no break here, but as the last case nothing falls through.
            default:
                responseCode = CheckSessionResponseCode.SESSION_IS_NOT_ACTIVE;
        }

        return responseCode;
    }
}
