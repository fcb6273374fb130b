/*
 * Binding model read by the Simple XML framework. Every element is optional, so anything absent
 * from the reply leaves its field null.
 */
package com.valvario.mobile.alerts.models.unread;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

/**
 * Simple XML model for the StatusInfo block of the alert SSO and unread count replies.
 */
@Default(required=false, value= DefaultType.FIELD)
public class StatusInfo {
    /**
     * Null when the reply has no Error element, so callers must check it before reading the error
     * code or type.
     */
    @Element(name="Error", required=false)
    private Error error = null;

    public Error getError() {
        return error;
    }

    @Default(required=false, value= DefaultType.FIELD)
    public static class Error {
        @Element(name="ErrorCode", required=false)
        private String errorCode;

        @Element(name="ErrorType", required=false)
        private String errorType;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorType() {
            return errorType;
        }
    }
}
