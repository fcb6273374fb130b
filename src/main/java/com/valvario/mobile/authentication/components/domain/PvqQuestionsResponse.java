/*
 * Holds three lists of question texts, which PvqQuestionsServiceParser fills in document order,
 * one list per question list element. toString renders the object as JSON.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

import java.util.ArrayList;

public class PvqQuestionsResponse extends BasePullParserResponse {
	public ArrayList<String> pvqQuestions1;
	public ArrayList<String> pvqQuestions2;
	public ArrayList<String> pvqQuestions3;

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}
}
