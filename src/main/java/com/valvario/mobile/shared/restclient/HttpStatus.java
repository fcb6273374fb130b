/*
 * Wraps an HTTP code and its reason phrase. fromCode builds a new object on every call, so
 * statuses must be compared by code, never by reference. The two pseudo statuses use negative
 * codes, which isError counts as errors.
 */
package com.valvario.mobile.shared.restclient;

/**
 * The status of an HTTP exchange: the response code, or one of two pseudo statuses for a request that got no
 * response (no connection, or a failed TLS handshake).
 */
public final class HttpStatus {

    /**
     * Negative codes cannot collide with any real HTTP status.
     */
    public static final HttpStatus CONNECTION_ERROR = new HttpStatus(-1, "Connection error");
    public static final HttpStatus SSL_ERROR = new HttpStatus(-2, "SSL error");

    /** Status codes the contact-centre screens act on. */
    public static final class Codes {
        public static final int CALL_BACK_NOT_FOUND = 404;
        public static final int RETRYABLE = 503;
    }

    public final int code;
    private final String reasonPhrase;

    private HttpStatus(int code, String reasonPhrase) {
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Known codes get fixed phrases; any other code gets a built one, for example 418 gives "HTTP
     * 418".
     */
    public static HttpStatus fromCode(int code) {
        switch (code) {
            case 200: return new HttpStatus(code, "OK");
            case 400: return new HttpStatus(code, "Bad Request");
            case 401: return new HttpStatus(code, "Unauthorized");
            case 403: return new HttpStatus(code, "Forbidden");
            case 404: return new HttpStatus(code, "Not Found");
            case 500: return new HttpStatus(code, "Internal Server Error");
            case 503: return new HttpStatus(code, "Service Unavailable");
            default: return new HttpStatus(code, "HTTP " + code);
        }
    }

    /** Anything but a 2xx response is an error, including the pseudo statuses. */
    public boolean isError() {
        // Example: 204 is not an error; 301, 404 and -1 are errors.
        return code < 200 || code > 299;
    }

    public boolean isSslError() {
        // Compares only the code, so any instance holding -2 counts, not just SSL_ERROR itself.
        return code == SSL_ERROR.code;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * Takes a raw int, so it can test a code without first building an HttpStatus.
     */
    public static boolean isNetworkUnavailable(int code) {
        return code == CONNECTION_ERROR.code;
    }
}
