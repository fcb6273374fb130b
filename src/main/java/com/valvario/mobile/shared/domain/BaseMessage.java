/*
 * Plain holder of two strings, both null until their setters run.
 */
package com.valvario.mobile.shared.domain;

/** What a service hands to the screen: the server's status code and text, and the subclass's data. */
public class BaseMessage {

    /**
     * A string, so status codes are compared as text with equals, never as numbers.
     */
    private String statusCode;
    private String statusValue;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }
}
