package com.valvario.mobile.webservices.service.PaymentHistory;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * ETransferTransactionDetailRequest is the request that the ETransferTransactionDetailServiceBuilder will generate.
 */
public class ETransferTransactionDetailRequest implements RequestData {

    /* variables required to be set. */
    private String referenceNumber = "";

    /* Constants:
        these should only be used in order to set the placeholders in the entities within the passed in body format file. */
    static final String REFERENCE_NUMBER = "${referenceNumber}";

    public ETransferTransactionDetailRequest() {
    }

    /**
     * The reference number is placed into the request body template in place of the
     * referenceNumber placeholder.
     */
    public ETransferTransactionDetailRequest(final String referenceNumber) {

        this.referenceNumber = referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REFERENCE_NUMBER, this.referenceNumber);
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No extra headers are supplied for this request.
        return null;
    }
}
