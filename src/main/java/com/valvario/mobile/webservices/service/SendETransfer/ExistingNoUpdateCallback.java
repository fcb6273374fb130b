/*
 * Turns a parsed send-transfer reply into a SendETransferMessage for the caller's completion
 * handler: on success it copies the response status code, as text, and the whole reply body into
 * the message, then lets the base callback continue.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;

class ExistingNoUpdateCallback extends BaseServiceCallback<SendETransferMessage, SendETransferResponse> {

    public ExistingNoUpdateCallback(ServiceCompletionHandler<SendETransferMessage> handler) {
        super(new SendETransferMessage<SendETransferResponse>(), handler);

    }

    @Override
    public void onSuccess(Response<SendETransferResponse> response) {
        // If the response or its body is null, nothing is copied and the message stays empty, but
        // the base callback still runs.
        if (response != null && response.body != null) {
            getResponse().setStatusCode(String.valueOf(response.statusCode));
            getResponse().setSendETransferResponse(response.body);
        }
        super.onSuccess(response);
    }
}
