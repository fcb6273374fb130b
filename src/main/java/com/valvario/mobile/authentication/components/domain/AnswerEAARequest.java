/*
 * Holds a yes/no answer and an optional user id and turns them into placeholder values for a
 * templated request, with no extra headers.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class AnswerEAARequest implements RequestData {

	private boolean eaaAnswer;
	private String userId;

	public AnswerEAARequest() {
		this.eaaAnswer = true;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> mapping = new HashMap<String, String>();
		if(userId != null) {
			mapping.put("${userid}",userId);
		}
		// True is sent as "Y" and false as "N". The answer starts as true, and with no user id the
		// map holds only this entry.
		mapping.put("${eaaAnswer}", eaaAnswer ? "Y" : "N");

		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}

}
