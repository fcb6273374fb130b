/*
 * Maps each client kind to a fixed integer code and back; getClientType inverts getValue.
 */
package com.dorvonor.mobile.securecontainer.integration.implementations;

/**
 * Represents the client's type: personal or business.
 */
public enum ClientType {
	PERSONAL(1), BUSINESS(2);
	private int value;

	ClientType(int val) {
		value = val;
	}

	public final int getValue() {
		return value;
	}

	public static ClientType getClientType(int value) {
		switch (value) {
		case 1:
			return PERSONAL;
		case 2:
			return BUSINESS;
		default:
			// Codes other than 1 or 2 throw rather than return null.
			throw new RuntimeException("Not a valid ClientType");
		}
	}
}
