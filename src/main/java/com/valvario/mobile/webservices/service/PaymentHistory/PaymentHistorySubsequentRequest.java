/*
 * Holds the request type plus the continuation values for a follow-up payment history call. It
 * turns them into the value map that fills the five placeholders in the subsequent-request XML
 * template. The request-type wire strings come from PaymentHistoryRequest, so both requests map
 * the enum the same way. Fields are set through the full constructor or the setters.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * PaymentHistorySubsequentRequest is the request that the PaymentHistorySubsequentServiceBuilder will generate.
 */
public class PaymentHistorySubsequentRequest implements RequestData {

    /* variables required to be set. */
    private PaymentHistoryEnum paymentRequestType;
    private String continueFlag;
    private String sortNextDate;
    private String sortNextTime;
    /**
     * A primitive int, so an unset value is 0 and is sent as the text 0.
     */
    private int sortNextSeqNo;

    /* Constants:
        these should only be used in order to set the placeholders in the entities within the passed in body format file. */
    static final String PAYMENT_REQUEST_TYPE = "${paymentRequestType}";
    static final String CONTINUE_FLAG = "${continueFlag}";
    static final String SORT_NEXT_DATE = "${sortNextDate}";
    static final String SORT_NEXT_TIME = "${sortNextTime}";
    static final String SORT_NEXT_SEQ_NO = "${sortNextSeqNo}";

    public PaymentHistorySubsequentRequest(PaymentHistoryEnum paymentRequestType, String continueFlag, String sortNextDate, String sortNextTime, int sortNextSeqNo) {
        this.paymentRequestType = paymentRequestType;
        this.continueFlag = continueFlag;
        this.sortNextDate = sortNextDate;
        this.sortNextTime = sortNextTime;
        this.sortNextSeqNo = sortNextSeqNo;
    }

    /**
     * Leaves every field unset. getValueMap then yields send for the type, null for the three
     * strings and 0 for the sequence number.
     */
    public PaymentHistorySubsequentRequest() {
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
        // Any type other than PAYMENTS, null included, is sent as the transfers value.
        String requestType = paymentRequestType == PaymentHistoryEnum.PAYMENTS ? PaymentHistoryRequest.PAYMENTS : PaymentHistoryRequest.TRANSFERS;
        valueMap.put(PAYMENT_REQUEST_TYPE, requestType);
        // The string fields go in unchanged, so an unset one becomes a null value in the map,
        // which HashMap allows.
        valueMap.put(CONTINUE_FLAG, this.continueFlag);
        valueMap.put(SORT_NEXT_DATE, this.sortNextDate);
        valueMap.put(SORT_NEXT_TIME, this.sortNextTime);
        // Example: a sortNextSeqNo of 12 is put as the string 12.
        valueMap.put(SORT_NEXT_SEQ_NO, String.valueOf(this.sortNextSeqNo));
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No headers; null is returned rather than an empty map.
        return null;
    }

    public String getContinueFlag() {
        return continueFlag;
    }

    public void setContinueFlag(String continueFlag) {
        this.continueFlag = continueFlag;
    }

    public String getSortNextDate() {
        return sortNextDate;
    }

    public void setSortNextDate(String sortNextDate) {
        this.sortNextDate = sortNextDate;
    }

    public String getSortNextTime() {
        return sortNextTime;
    }

    public void setSortNextTime(String sortNextTime) {
        this.sortNextTime = sortNextTime;
    }

    public int getSortNextSeqNo() {
        return sortNextSeqNo;
    }

    public void setSortNextSeqNo(int sortNextSeqNo) {
        this.sortNextSeqNo = sortNextSeqNo;
    }
}
