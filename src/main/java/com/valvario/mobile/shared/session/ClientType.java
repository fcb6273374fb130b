/*
 * Kind of client account, round-tripped by name through session JSON.
 */
package com.valvario.mobile.shared.session;

public enum ClientType {
    Personal,
    Business
}
