/*
 * Carries the parsed Quick Balance invoke reply. QBInvokeHandler stores the response body here,
 * possibly null, before the base callback completes the call.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.domain.BaseMessage;

public class QBInvokeAccountMessage extends BaseMessage {

    private QBInvokeAccountResponse qbInvokeAccountResponse;

    public QBInvokeAccountResponse getQbInvokeAccountResponse() {
        return qbInvokeAccountResponse;
    }

    public void setQbInvokeAccountResponse(QBInvokeAccountResponse qbInvokeAccountResponse) {
        this.qbInvokeAccountResponse = qbInvokeAccountResponse;
    }
}
