/*
 * Carries the whole parsed cancel response to the completion handler, together with the status
 * code and value that the callback copies in.
 */
package com.valvario.mobile.webservices.service.CancelETransfer;

import com.valvario.mobile.shared.domain.BaseMessage;

public class CancelETransferMessage extends BaseMessage {
	private CancelETransferResponse cancelETransferResponse;

	public CancelETransferResponse getCancelETransferResponse() {
		return cancelETransferResponse;
	}

	public void setCancelETransferResponse(
			CancelETransferResponse cancelETransferResponse) {
		this.cancelETransferResponse = cancelETransferResponse;
	}

}
