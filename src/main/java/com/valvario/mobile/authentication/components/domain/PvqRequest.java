/*
 * Carries an answer and an optional user id and maps them to template placeholders for a request,
 * with no extra headers.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class PvqRequest implements RequestData {
	private String userId;
	public String answer;

	public PvqRequest() {
	}

	public PvqRequest(String answer) {
		this.answer = answer;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> mapping = new HashMap<>();
		// The user id key is added only when the field is non-null. The answer key is always
		// added, and its value is null if no answer was given.
		if(userId != null) {
			mapping.put("${userid}", userId);
		}
		mapping.put("${answer}", answer);

		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}

}
