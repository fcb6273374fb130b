/*
 * Callback used by both send-transfer services in this package: on success it stores the response
 * status code as text and the parsed SendETransferNoAddResponse body in a SendETransferMessage,
 * then defers to the base callback.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.webservices.service.SendETransferNoAdd.SendETransferNoAddResponse;

class NewNoAddCallback extends BaseServiceCallback<SendETransferMessage, SendETransferNoAddResponse> {

    public NewNoAddCallback(ServiceCompletionHandler<SendETransferMessage> handler) {
        super(new SendETransferMessage<SendETransferNoAddResponse>(), handler);
    }

    @Override
    public void onSuccess(Response<SendETransferNoAddResponse> response) {
        // With a null response or body nothing is copied, but the base callback still runs.
        if (response != null && response.body != null) {
            getResponse().setStatusCode(String.valueOf(response.statusCode));
            getResponse().setSendETransferResponse(response.body);
        }
        super.onSuccess(response);
    }
}
