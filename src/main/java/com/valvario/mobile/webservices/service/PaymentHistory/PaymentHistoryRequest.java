/*
 * Holds the request type for the first payment history call and turns it into the value map that
 * fills placeholders in the XML body template. The PAYMENTS and TRANSFERS strings are the wire
 * values for the two enum constants, and PaymentHistorySubsequentRequest reuses them.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * PaymentHistoryRequest is the request that the PaymentHistoryServiceBuilder will generate.
 */
public class PaymentHistoryRequest implements RequestData {

    /* variables required to be set. */
    public static final String PAYMENTS = "bills";
    /**
     * Sent for every type other than PAYMENTS, including a null type.
     */
    public static final String TRANSFERS = "send";
    private PaymentHistoryEnum paymentRequestType;
    private String continueFlag = "";
    private String sortNextDate = "";
    private String sortNextTime = "";
    private int sortNextSeqNo = 0;

    /* Constants:
        these should only be used in order to set the placeholders in the entities within the passed in body format file. */
    static final String PAYMENT_REQUEST_TYPE = "${paymentRequestType}";
    static final String CONTINUE_FLAG = "${continueFlag}";
    static final String SORT_NEXT_DATE = "${sortNextDate}";
    static final String SORT_NEXT_TIME = "${sortNextTime}";
    static final String SORT_NEXT_SEQ_NO = "${sortNextSeqNo}";

    /**
     * Leaves the type null until setPaymentRequestType is called; getValueMap then sends the
     * transfers value.
     */
    public PaymentHistoryRequest() {
    }

    public PaymentHistoryRequest(PaymentHistoryEnum paymentRequestType) {
        this.paymentRequestType = paymentRequestType;
    }

    public void setPaymentRequestType(PaymentHistoryEnum paymentRequestType) {
        this.paymentRequestType = paymentRequestType;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<>();
        // Example: PAYMENTS puts bills under ${paymentRequestType}; TRANSFERS or null puts send.
        String requestType = paymentRequestType == PaymentHistoryEnum.PAYMENTS ? PaymentHistoryRequest.PAYMENTS : PaymentHistoryRequest.TRANSFERS;
        valueMap.put(PAYMENT_REQUEST_TYPE, requestType);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No request-specific headers; null is returned rather than an empty map.
        return null;
    }
}
