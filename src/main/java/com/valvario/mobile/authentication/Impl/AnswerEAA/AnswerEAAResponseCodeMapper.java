/*
 * Turns the numeric status from a parsed AnswerEAA reply into an AnswerEAAResponseCode, which
 * AnswerEAAService's response callback uses to choose the next action.
 */
package com.valvario.mobile.authentication.Impl.AnswerEAA;

import com.valvario.mobile.authentication.API.AnswerEAA.AnswerEAAResponseCode;

/**
 * This is a convenience class for converting a number response code to a response code enum.
 *
 */
public class AnswerEAAResponseCodeMapper {
    public static AnswerEAAResponseCode toResponseCode (int statusCode){
        AnswerEAAResponseCode responseCode;
        // Only 0, 390999 and 3008 are recognised. Any other value, negatives included, falls to
        // UNKNOWN_ERROR, so the result is never null.
        switch (statusCode){
            case 0:
                responseCode = AnswerEAAResponseCode.SUCCESS;
                break;
            case 390999:
                responseCode = AnswerEAAResponseCode.UNEXPECTED_ERROR;
                break;
            case 3008:
                responseCode = AnswerEAAResponseCode.PVQS_MUST_CHANGE;
                break;
            default:
                responseCode = AnswerEAAResponseCode.UNKNOWN_ERROR;
                break;
        }
        return responseCode;
    }
}
