/*
 * Completion callback for ETransfer resend calls. On success it copies the status code and value
 * into an ETransferTransactionDetailMessage, stores the whole parsed response in it, and then
 * defers to the base callback.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;

public class ResendETransferCallback extends BaseServiceCallback<ETransferTransactionDetailMessage, ETransferTransactionDetailResponse> {
    public ResendETransferCallback(ServiceCompletionHandler<ETransferTransactionDetailMessage> serviceCompletionHandler) {
        // Each callback owns a new message, filled only in onSuccess.
        super(new ETransferTransactionDetailMessage(), serviceCompletionHandler);
    }

    @Override
    public void onSuccess(Response<ETransferTransactionDetailResponse> response) {
        ETransferTransactionDetailResponse eTransferTransactionDetailResponse = response.body;
        getResponse().setStatusCode(response.body.Status.code);
        getResponse().setStatusValue(response.body.Status.value);
        getResponse().seteTransferTransactionDetailResponse(eTransferTransactionDetailResponse);
        // Runs after the message is filled so that the base callback sees the complete result.
        super.onSuccess(response);
    }
}
