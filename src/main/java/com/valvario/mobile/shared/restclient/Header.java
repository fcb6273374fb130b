/*
 * Mutable name and value pair with public fields and no checks.
 */
package com.valvario.mobile.shared.restclient;

/** One request header. */
public class Header {
    public String name;
    public String value;
}
