/*
 * Generic message for send-transfer callers; the type argument is the parsed reply type a callback
 * stores in it, such as SendETransferNoAddResponse.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.domain.BaseMessage;

public class SendETransferMessage<R> extends BaseMessage
{
    R sendETransferResponse;

    public R getSendETransferResponse() {
        return sendETransferResponse;
    }

    public void setSendETransferResponse(R sendETransferResponse) {
        this.sendETransferResponse = sendETransferResponse;
    }
}
