/*
 * Carries the payee returned by the payee details call to the caller's handler. The service
 * callback starts from the empty constructor and sets the payee after parsing, while the other
 * constructor fills it directly.
 */
package com.valvario.mobile.webservices.service.FetchETransferPayee;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

public class FetchETransferPayeeMessage extends BaseMessage {

    private ETransferPayee eTransferPayee;

    public FetchETransferPayeeMessage(ETransferPayee eTransferPayee) {
        this.eTransferPayee = eTransferPayee;
    }

    public FetchETransferPayeeMessage() {
    }

    public ETransferPayee getETransferPayee() {
        return eTransferPayee;
    }

    public void setETransferPayee(ETransferPayee eTransferPayee) {
        this.eTransferPayee = eTransferPayee;
    }
}
