/*
 * Callback contract whose implementations receive one untyped object and return nothing.
 */
package com.valvario.mobile.xxv0.framework.security;

public interface RBCCallbackHandler {

	void handle(Object object);
	
}
