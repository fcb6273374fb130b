/*
 * Pairs one page of payments with the response it came from; both are set separately and null
 * until set.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.payment.Payment;

import java.util.List;

/**
 * One page of payment history; the response is kept for its paging keys (sortNext*, continueFlag).
 */
public class PaymentHistoryMessage extends BaseMessage {

    private List<Payment> paymentList;
    /**
     * The whole response is kept instead of copying out its paging keys, so the next page request
     * can read them from here.
     */
    private PaymentHistoryResponse responseObj;

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public PaymentHistoryResponse getResponseObj() {
        return responseObj;
    }

    public void setResponseObj(PaymentHistoryResponse responseObj) {
        this.responseObj = responseObj;
    }
}
