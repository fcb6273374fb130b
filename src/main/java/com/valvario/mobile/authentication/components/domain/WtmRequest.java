/*
 * Carries a single boolean answer and maps it to one template placeholder for a request, with no
 * headers.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class WtmRequest implements RequestData {
	/**
	 * False when the request is built with the no-argument constructor.
	 */
	private boolean wtmResponse;

	public WtmRequest() {
	}

	public WtmRequest(boolean wtmResponse) {
		this.wtmResponse = wtmResponse;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> mapping = new HashMap<>();
		// The value is always the literal text true or false, never empty or null.
		mapping.put("${wtmResponse}", wtmResponse ? "true" : "false");

		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}

}
