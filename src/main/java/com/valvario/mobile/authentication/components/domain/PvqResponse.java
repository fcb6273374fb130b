/*
 * Holds one question read by PvqServiceParser: the session id from the root attribute, plus the
 * id, text and required flag from the wtm element.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BasePullParserResponse;

public class PvqResponse extends BasePullParserResponse {
	public String questionId;
	public String sessionId;
	public String text;
	public boolean required;

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}
}
