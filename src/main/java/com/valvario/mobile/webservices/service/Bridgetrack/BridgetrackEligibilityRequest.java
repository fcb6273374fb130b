/*
 * Supplies the values for the request body template, mapping each ${...} placeholder key to its
 * value.
 */
package com.valvario.mobile.webservices.service.Bridgetrack;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BridgetrackEligibilityRequest implements RequestData {

    final static String HASHED_ID = "${masterID}";
	final static String RANDOM = "${Random}";
	
	public BridgetrackEligibilityRequest() {
	}
	
	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> map = new HashMap<String, String>();
		// A new random UUID is generated on every call, so two calls to getValueMap give different
		// values for this key.
		map.put(RANDOM, UUID.randomUUID().toString());
		map.put(HASHED_ID, DefaultCredentialTokenManager.getInstance().getUrlEncodedToken());
		return map;
	}
	
	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
