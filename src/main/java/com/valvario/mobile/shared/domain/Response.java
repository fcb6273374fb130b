/*
 * Pairs a typed body with an integer status code, which stays -1 unless the two-argument
 * constructor sets it.
 */
package com.valvario.mobile.shared.domain;

public class Response<T> {

    public T body;

    public int statusCode = -1;

    public Response() {
    }

    public Response(int statusCode, T body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
