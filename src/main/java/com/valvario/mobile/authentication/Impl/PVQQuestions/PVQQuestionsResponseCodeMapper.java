/*
 * Maps the integer status of a PVQ questions reply onto a PVQQuestionsResponseCode.
 */
package com.valvario.mobile.authentication.Impl.PVQQuestions;

import com.valvario.mobile.authentication.API.PVQQuestions.PVQQuestionsResponseCode;

public class PVQQuestionsResponseCodeMapper {

    public static PVQQuestionsResponseCode toResponseCode(int statusCode) {
        PVQQuestionsResponseCode code;
        switch (statusCode) {
            case 0:
                code = PVQQuestionsResponseCode.SUCCESS;
                break;
            case 40999:
                code = PVQQuestionsResponseCode.UNEXPECTED_ERROR;
                break;
            // Only 0 and 40999 are recognised. Anything else becomes UNKNOWN_ERROR, including
            // 4001, which the PVQ validation mapper treats as SERVER_ERROR, so the two mappers are
            // not interchangeable.
            default:
                code = PVQQuestionsResponseCode.UNKNOWN_ERROR;
                break;
        }
        return code;
    }
}
