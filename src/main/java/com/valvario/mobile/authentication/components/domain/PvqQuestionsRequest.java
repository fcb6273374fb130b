package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the lists of security questions to choose from; the template needs only the global values.
 */
public class PvqQuestionsRequest implements RequestData {

	@Override
	public Map<String, String> getValueMap() {
		return new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
