/*
 * Describes a session check request that carries no data: its value map is always empty and it
 * supplies no header map.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class CheckSessionRequest implements RequestData {

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		// A new mutable map is built on every call, so a caller that adds entries does not affect
		// later calls.
		Map<String, String> mapping = new HashMap<String, String>();
	
		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
