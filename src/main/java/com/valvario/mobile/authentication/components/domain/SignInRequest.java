/*
 * Gathers sign-in details and maps the line of business, the user id, the remember-me flag and
 * both ecats values to template placeholders, with no headers. The constructor always sets the
 * line of business to OLB. The two ecats getters supply defaults when their fields are null.
 */
package com.valvario.mobile.authentication.components.domain;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.UserLOBSystemType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignInRequest implements RequestData {
	public String userId;
	public String password;
	public UserLOBSystemType lobSystemType;
	private boolean rememberMe;
	private String ecats;
	private String ecatsTimestamp;

	public SignInRequest(String userId, String password, boolean rememberMe, String ecats, String ecatsTimestamp) {
		this.userId = userId;
		this.password = password;
		this.lobSystemType = UserLOBSystemType.OLB;

		this.rememberMe = rememberMe;
		this.ecats = ecats;
		this.ecatsTimestamp = ecatsTimestamp;
	}

	public final String getEcats() {
		// When the field is null, this returns the fixed string "random" instead.
		return this.ecats != null ? this.ecats : "random";
	}

	public final String getEcatsTimestamp() {
		// When the field is null, this returns the current time in Date.toString form, so two
		// calls can return different text.
		return this.ecatsTimestamp != null ? this.ecatsTimestamp : new Date().toString();
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> mapping = new HashMap<>();
		// lobSystemType is public, so if it has been set to null this call throws a
		// NullPointerException.
		mapping.put("${lob}", lobSystemType.toString());
		mapping.put("${userid}", userId);
		// The flag is sent as the literal text true or false.
		mapping.put("${rememberMe}", rememberMe ? "true" : "false");
		mapping.put("${ecats}", ecats);
		mapping.put("${ecatsTimestamp}", ecatsTimestamp);
		return mapping;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
