/*
 * Generic over the status code type; every field is public and can be changed after construction.
 */
package com.valvario.mobile.shared.service;

import java.util.List;

/**
 * Why a service call failed: the status code, the HTTP status when there was one, the details (for example
 * "HTTP 404" and its reason) and the exception behind it.
 */
public class ServiceError<T> {

    public T statusCode;
    public int httpStatusCode;
    public List<String> details;
    public Throwable exception;

    /**
     * httpStatusCode stays 0, and details and exception stay null.
     */
    public ServiceError(T statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * httpStatusCode is not set by either constructor and stays 0 until assigned directly.
     */
    public ServiceError(T statusCode, Throwable exception, List<String> details) {
        this.statusCode = statusCode;
        this.exception = exception;
        this.details = details;
    }
}
