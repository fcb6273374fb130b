/*
 * Holds the three values posted to decline an e-transfer and exposes them as a value map keyed by
 * token strings, with no headers. toString renders the object as JSON.
 */
package com.valvario.mobile.webservices.service.DeclineEMT;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class DeclineEMTRequest implements RequestData {

	/**
	 * Token strings used as the value-map keys for the reference number, name and memo.
	 */
	static final String REF_ID = "${referenceNumber}";
	static final String NAME = "${name}";
	static final String MEMO = "${memo}";

	private String refID="CAVUnyht";
	private String name ="MySelf";
	private String memo = "I would like to decline the offer!";
	/**
	 * Assigns all three fields, replacing the initial values; a null argument leaves that field
	 * null.
	 */
	public DeclineEMTRequest(String refID, String name, String memo) {

		this.refID = refID;
		this.name = name;
		this.memo = memo;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> stringStringMap = new HashMap<>();
		// All three keys are always present; a null field maps to null rather than being dropped,
		// which HashMap permits.
		stringStringMap.put(REF_ID, escape(refID));
		stringStringMap.put(NAME, escape(name));
		stringStringMap.put(MEMO, escape(memo));
		return stringStringMap;
	}

	private static String escape(String value) {
		// Passes null through unescaped, so only non-null values reach StringUtility.escapeFields.
		return value == null ? null : StringUtility.escapeFields(value);
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}


}
