/*
 * Maps an error code string to an ErrorCodeType by exact match: 47001 to Phone, 47002 to Date,
 * 47003 to Both and 47004 to Cancel. Null or any other string, such as " 47001", gives None.
 */
package com.valvario.mobile.gme.models;

public class ErrorCode {

    public enum ErrorCodeType {
        None,
        Phone,
        Date,
        Both,
        Cancel
    }

    public static ErrorCodeType getErrorType(String errorCode) {
        if (errorCode == null) {
            return ErrorCodeType.None;
        }
        if (errorCode.equals("47001")) {
            return ErrorCodeType.Phone;
        }
        if (errorCode.equals("47002")) {
            return ErrorCodeType.Date;
        }
        if (errorCode.equals("47003")) {
            return ErrorCodeType.Both;
        }
        return errorCode.equals("47004") ? ErrorCodeType.Cancel : ErrorCodeType.None;
    }
}
