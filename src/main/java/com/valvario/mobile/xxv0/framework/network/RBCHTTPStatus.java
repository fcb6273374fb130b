/*
 * Holds one HTTP status code as an immutable package-private value.
 */
package com.valvario.mobile.xxv0.framework.network;

/**
 * HTTP status of a response received by RBCSimpleHTTPClient.
 */
class RBCHTTPStatus {

	final int code;

	RBCHTTPStatus(int code) {
		this.code = code;
	}
}
