/*
 * Maps a numeric remember-me status to a RememberMeResponseCode.
 */
package com.valvario.mobile.authentication.Impl.RememberMe;

import com.valvario.mobile.authentication.API.RememberMe.RememberMeResponseCode;

public class RememberMeResponseCodeMapper
{
    public static RememberMeResponseCode toResponseCode(int response)
    {
        RememberMeResponseCode r;
        // Only 0 counts as success; any other value, negative or positive, yields UNKNOWN_ERROR.
        switch(response)
        {
            case 0:
                r = RememberMeResponseCode.CLIENTS_FOUND;
                break;
            default:
                r = RememberMeResponseCode.UNKNOWN_ERROR;
                break;
        }

        return r;
    }
}
