/*
 * Represents a fingerprint registration result as a Response subtype that adds no fields or
 * behavior of its own.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.domain.Response;

@SuppressWarnings("unused")
public class FingerprintRegisterResponse extends Response {

    public FingerprintRegisterResponse() {

    }

}
