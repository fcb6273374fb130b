/*
 * Plain holder of one remembered client's id, name and type strings.
 */
package com.valvario.mobile.authentication.API.RememberMe;

public class RememberedClient {
    public String clientId;
    public String clientName;
    public String clientType;
}
