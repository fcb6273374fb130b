/*
 * Three coarse outcomes for a web request: bad gateway, unknown error or success.
 */
package com.dorvonor.mobile.securecontainer.webFramework;

public enum HTTPResponseCodes {
    BadGateway,
    UnknownError,
    Success
}
