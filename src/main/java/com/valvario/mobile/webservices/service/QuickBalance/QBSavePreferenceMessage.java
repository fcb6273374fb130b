/*
 * Result holder passed to save-preference handlers. It carries the parsed
 * QBSavePreferenceResponse, which stays null until the success callback sets it.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.domain.BaseMessage;

public class QBSavePreferenceMessage extends BaseMessage
{

    private QBSavePreferenceResponse qbSavePreferenceResponse;

    public QBSavePreferenceResponse getQbSavePreferenceResponse() {
        return qbSavePreferenceResponse;
    }

    public void setQbSavePreferenceResponse(QBSavePreferenceResponse qbSavePreferenceResponse) {
        this.qbSavePreferenceResponse = qbSavePreferenceResponse;
    }
}
