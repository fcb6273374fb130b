/*
 * Maps a response element whose invocationResult child holds a QBAccountListResponse.
 */
package com.valvario.mobile.webservices.models.quickbalance;

import com.valvario.mobile.webservices.service.QuickBalance.QBAccountListResponse;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "response")
public class InovkeAccountRes implements Serializable {
    /**
     * Required by default, so Simple XML rejects a response element that lacks invocationResult.
     */
    @Element
    private QBAccountListResponse invocationResult;

    public QBAccountListResponse getInvocationResult() {
        return invocationResult;
    }

    public void setInvocationResult(QBAccountListResponse invocationResult) {
        this.invocationResult = invocationResult;
    }
}
