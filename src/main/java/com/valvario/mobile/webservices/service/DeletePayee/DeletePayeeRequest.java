/*
 * Turns a Payee into placeholder-to-value pairs for a payee deletion request. getValueMap copies
 * the payee's fields into a map keyed by the ${...} tokens below, and getHeaderMap supplies no
 * headers.
 */
package com.valvario.mobile.webservices.service.DeletePayee;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.HashMap;
import java.util.Map;

public class DeletePayeeRequest implements RequestData {
    static final String ACCOUNT_NUMBER_KEY = "${accountNumber}";
    static final String COMPANY_ID_KEY = "${companyId}";
    static final String COMPANY_NAME_KEY = "${companyName}";
    static final String NICKNAME_KEY = "${nickname}";
    static final String SHORT_NUMBER_KEY = "${shortNumber}";
    /**
     * Payee to delete; when it is null, getValueMap returns an empty map.
     */
    private Payee targetPayee;

    public DeletePayeeRequest(Payee targetPayee) {
        this.targetPayee = targetPayee;
    }

    @Override
    public Map<String, String> getValueMap() {

        Map<String, String> valueToBodyTagMap = new HashMap<>();
        if (targetPayee != null) {
            // For payee id "5000" the client number is put in front of the account number, e.g.
            // client "12" and account "345" give "12345"; every other payee sends the account
            // number alone.
            if( targetPayee.getPayeeId().equals("5000")){
                valueToBodyTagMap.put(ACCOUNT_NUMBER_KEY, targetPayee.getClientNumber() + targetPayee.getAccountNumber());
            } else {
                valueToBodyTagMap.put(ACCOUNT_NUMBER_KEY, targetPayee.getAccountNumber());
            }
            valueToBodyTagMap.put(COMPANY_NAME_KEY, targetPayee.getShortDescription());
            valueToBodyTagMap.put(COMPANY_ID_KEY, targetPayee.getPayeeId());

            // Optional entries are added only when their source is non-null, so a non-null payee
            // yields three to five keys.
            if (targetPayee.getCustomerPayeeId() != null) {
                valueToBodyTagMap.put(SHORT_NUMBER_KEY, targetPayee.getCustomerPayeeId());
            }

            if (targetPayee.getNickName() != null) {
                valueToBodyTagMap.put(NICKNAME_KEY, targetPayee.getName());
            }
        }


        return valueToBodyTagMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No headers: returns null, not an empty map.
        return null;
    }
}
