/*
 * Result holder passed to setup handlers. It carries the QBSetUpResponse, which remains null until
 * a success callback stores it.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.domain.BaseMessage;

public class QBSetUpMessage extends BaseMessage
{
    private QBSetUpResponse qbSetUpResponse;

    public QBSetUpResponse getQbSetUpResponse() {
        return qbSetUpResponse;
    }

    public void setQbSetUpResponse(QBSetUpResponse qbSetUpResponse) {
        this.qbSetUpResponse = qbSetUpResponse;
    }

}
