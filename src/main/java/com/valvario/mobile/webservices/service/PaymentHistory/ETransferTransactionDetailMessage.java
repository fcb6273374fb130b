/*
 * Message subclass of BaseMessage that carries one parsed ETransferTransactionDetailResponse from
 * ETransferDetailCallback to a completion handler typed for this message.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.domain.BaseMessage;

public class ETransferTransactionDetailMessage extends BaseMessage {
    /**
     * Stays null until the callback's onSuccess sets it.
     */
    private ETransferTransactionDetailResponse eTransferTransactionDetailResponse;

    public ETransferTransactionDetailResponse geteTransferTransactionDetailResponse() {
        return eTransferTransactionDetailResponse;
    }

    public void seteTransferTransactionDetailResponse(ETransferTransactionDetailResponse eTransferTransactionDetailResponse) {
        this.eTransferTransactionDetailResponse = eTransferTransactionDetailResponse;
    }
}
