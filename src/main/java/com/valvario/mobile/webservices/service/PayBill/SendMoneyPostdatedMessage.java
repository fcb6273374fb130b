/*
 * Holds the status code and status value of a scheduled payment reply in its own fields,
 * overriding the BaseMessage accessors so that reads and writes go to these fields.
 * SendMoneyPostDatedService's callback fills it through the setters, and the response constructor
 * fills it from a parsed reply.
 */
package com.valvario.mobile.webservices.service.PayBill;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;

public class SendMoneyPostdatedMessage extends BaseMessage {
    private String statusCode;
    private String statusValue;

    public SendMoneyPostdatedMessage() {
        super();
    }

    /**
     * Reads body.Status directly, so the response, its body and its Status must be non-null; the
     * service callback instead goes through getStatus() with null checks.
     */
    public SendMoneyPostdatedMessage(final Response<SendMoneyPostdatedResponse> sendMoneyPostdatedResponseResponse) {
        setStatusCode(sendMoneyPostdatedResponseResponse.body.Status.code);
        setStatusValue(sendMoneyPostdatedResponseResponse.body.Status.value);
    }

    @Override
    public String getStatusCode() {
        return this.statusCode;
    }

    @Override
    public void setStatusCode(final String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getStatusValue() {
        return this.statusValue;
    }

    @Override
    public void setStatusValue(final String statusValue) {
        this.statusValue = statusValue;
    }

}
