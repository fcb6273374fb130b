/*
 * Holds the stored device token in two public fields. It adds no placeholder values and returns
 * null for headers.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored device token (ECATS value and timestamp); the services put it in the request's secure token.
 */
public class RememberMeRequest implements RequestData {
	public String tokenType;
	public String tokenId;

	@Override
	public Map<String, String> getValueMap() {
		// Empty, so the body template is filled only with values supplied elsewhere.
		return new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
