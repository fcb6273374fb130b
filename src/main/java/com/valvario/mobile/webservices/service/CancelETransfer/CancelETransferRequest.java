/*
 * Supplies the values for the cancel request body template, mapping each ${...} placeholder to one
 * constructor argument. toString renders the object as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.CancelETransfer;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class CancelETransferRequest implements RequestData {

	 final static String REF_ID = "${referenceNumber}";
	 final static String SHORT_NUMBER = "${shortNumber}";
	 final static String ACCOUNT_NUMBER = "${accountNumber}";
	 final static String TYPE_NAME = "${typeName}";
	 final static String MEMO = "${memo}";
	 /**
	  * The only constructor overwrites all five fields, so these initial values never reach
	  * getValueMap.
	  */
	 private String refID = "CAVUnyht";
	 private String shortNumber = "";
	 private String accountNumber = "";
	 private String typeName="";
	 private String memo="I would like to cancel the offer!";

	public CancelETransferRequest(String refID, String shortNumber, String accountNumber, String typeName, String memo) {
		this.refID = refID;
		this.shortNumber = shortNumber;
		this.accountNumber = accountNumber;
		this.typeName = typeName;
		this.memo = memo;
	}

	@Override
	public String toString() {
		return GsonStatic.toJson(this);
	}

	@Override
	public Map<String, String> getValueMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(REF_ID, refID);
		map.put(SHORT_NUMBER, shortNumber);
		map.put(ACCOUNT_NUMBER, accountNumber);
		map.put(TYPE_NAME, typeName);
		map.put(MEMO, memo);
		return map;
	}

	@Override
	public Map<String, String> getHeaderMap() {
		return null;
	}
}
