/*
 * Carries the parsed account-list reply. The account-list and save-accounts callbacks each store
 * the response body here before completing.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.domain.BaseMessage;

public class QBAccountListMessage extends BaseMessage {


    private QBAccountListResponse qbAccountListResponse;

    public QBAccountListResponse getQbAccountListResponse() {
        return qbAccountListResponse;
    }

    public void setQbAccountListResponse(QBAccountListResponse qbAccountListResponse) {
        this.qbAccountListResponse = qbAccountListResponse;
    }
}
