/*
 * Only GET and POST exist; sending any other verb needs a new constant.
 */
package com.valvario.mobile.shared.restclient;

/** The HTTP methods the rest client sends; toString() gives the verb. */
public enum Method {
    GET,
    POST
}
