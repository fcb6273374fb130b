/*
 * Holds a public and a private key as PEM text, both fixed when the object is built.
 */
package com.valvario.mobile.xxv0.framework.security.keystore.util;

public class KeyPairPem {
	public final String publicPem;
	public final String privatePem;
	public KeyPairPem(String publicPem, String privatePem) {
		this.publicPem = publicPem;
		this.privatePem = privatePem;
	}
}
