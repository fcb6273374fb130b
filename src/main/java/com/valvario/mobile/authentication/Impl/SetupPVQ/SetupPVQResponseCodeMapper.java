/*
 * Maps the numeric status of a security-question setup call to a SetupPVQResponseCode.
 */
package com.valvario.mobile.authentication.Impl.SetupPVQ;

import com.valvario.mobile.authentication.API.SetupPVQ.SetupPVQResponseCode;

public class SetupPVQResponseCodeMapper
{
    public static SetupPVQResponseCode toResponseCode(int response)
    {
        SetupPVQResponseCode r;
        // Each listed value has its own code: for example, 4010 gives ANSWER_IS_DUPLICATED and
        // 410999 gives UNEXPECTED_ERROR. Any unlisted value, such as 4012 or a negative number,
        // falls through to UNKNOWN_ERROR. A new server status needs its own case here, or it
        // surfaces as UNKNOWN_ERROR.
        switch(response)
        {
            case 0:
                r = SetupPVQResponseCode.SUCCESS;
                break;
            case 4006:
                r = SetupPVQResponseCode.ANSWER_IS_TOO_SHORT;
                break;
            case 4007:
                r = SetupPVQResponseCode.ANSWER_IS_TOO_LONG;
                break;
            case 4008:
                r = SetupPVQResponseCode.QUESTION_IS_TOO_SHORT;
                break;
            case 4009:
                r = SetupPVQResponseCode.QUESTION_IS_TOO_LONG;
                break;
            case 4010:
                r = SetupPVQResponseCode.ANSWER_IS_DUPLICATED;
                break;
            case 4011:
                r = SetupPVQResponseCode.QUESTION_IS_DUPLICATED;
                break;
            case 410999:
                r = SetupPVQResponseCode.UNEXPECTED_ERROR;
                break;
            default:
                r = SetupPVQResponseCode.UNKNOWN_ERROR;
                break;
        }

        return r;
    }
}
