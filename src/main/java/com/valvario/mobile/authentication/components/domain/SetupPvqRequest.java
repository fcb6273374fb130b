/*
 * Carries three security question and answer pairs for a setup request and maps them to template
 * placeholders, with no headers. The constructor takes each of the three pairs in question, answer
 * order, so swapping arguments silently swaps the stored values.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class SetupPvqRequest implements RequestData {
	public String answer1;
	public String answer2;
	public String answer3;
	private String question1;
	private String question2;
	private String question3;

	public SetupPvqRequest(String question1, String answer1, String question2, String answer2, String question3, String answer3) {
		this.question1 = question1;
		this.answer1 = answer1;
		this.question2 = question2;
		this.answer2 = answer2;
		this.question3 = question3;
		this.answer3 = answer3;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> mapping = new HashMap<>();
		// Each question key receives its stored question exactly as given, so a null question
		// becomes a null value in the map.
		mapping.put("${pvqQuestion1}", question1);
		mapping.put("${pvqQuestion2}", question2);
		mapping.put("${pvqQuestion3}", question3);
		mapping.put("${pvqAnswer1}", "");
		mapping.put("${pvqAnswer2}", "");
		mapping.put("${pvqAnswer3}", "");

		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
