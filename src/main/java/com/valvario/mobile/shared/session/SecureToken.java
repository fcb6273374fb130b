/*
 * Plain mutable token holder; it is not part of the session JSON.
 */
package com.valvario.mobile.shared.session;

public class SecureToken {

    public String id;
    public boolean valid;
    public String value;
    public String type;

}
