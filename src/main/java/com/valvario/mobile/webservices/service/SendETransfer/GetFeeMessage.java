/*
 * Message passed to fee-lookup completion handlers, adding one fee string to the base message
 * fields.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.domain.BaseMessage;

public class GetFeeMessage extends BaseMessage {

	private String mGetFee;

	public String getGetFee() {
		return mGetFee;
	}

	public void setGetFee(String pGetFee) {
		this.mGetFee = pGetFee;
	}

}
