/*
 * Result message for a declined e-transfer. DeclineEMTService's callback copies the reply's
 * date-time, sender name and memo into it, alongside the status fields inherited from BaseMessage.
 */
package com.valvario.mobile.webservices.service.DeclineEMT;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.base.DateTime;

public class DeclineEMTMessage   extends BaseMessage {

	private DateTime currentDateTime;
	private String fromName;
	private String memo;

	public DateTime getCurrentDateTime() {
		return currentDateTime;
	}

	public void setCurrentDateTime(DateTime currentDateTime) {
		this.currentDateTime = currentDateTime;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}


}
