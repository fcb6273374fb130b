/*
 * Supplies the values for renaming a payee. Three old-value keys identify the existing payee by
 * account number, short number and nickname, and one key carries the new nickname. Each value
 * passes through StringUtility.escapeFields before it goes into the map.
 */
package com.valvario.mobile.webservices.service.UpdateRBCClientPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class UpdateRBCClientRequest implements RequestData {
    static final String OLD_ACCOUNT_NUMBER_KEY = "${oldAccountNumber}";
    static final String OLD_CUSTOMER_PAYEE_ID = "${oldShortNumber}";
    static final String OLD_NICKNAME_KEY = "${oldNickname}";
    static final String NEW_NICKNAME_KEY = "${newNickname}";
    private String newNickname;
    private Payee payee;

    /**
     * Leaves payee and newNickname unset; getValueMap needs payee to be assigned before it is
     * called.
     */
    public UpdateRBCClientRequest() {

    }
    public UpdateRBCClientRequest(Payee payee, String nickname) {
        this.payee = payee;
        this.newNickname = nickname;
    }

    /**
     * Returns a string representation of this request
     *
     * @return json string representing this request.
     */
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // A payee is required here, since three of the four values come from it. A null
        // newNickname still gets its key, with whatever escapeFields returns for null.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(NEW_NICKNAME_KEY, StringUtility.escapeFields(newNickname));
        valueMap.put(OLD_ACCOUNT_NUMBER_KEY, StringUtility.escapeFields(payee.getAccountNumber()));
        valueMap.put(OLD_CUSTOMER_PAYEE_ID, StringUtility.escapeFields(payee.getCustomerPayeeId()));
        valueMap.put(OLD_NICKNAME_KEY, StringUtility.escapeFields(payee.getNickName()));
        return valueMap;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No request-specific headers are supplied, and null is returned rather than an empty map.
        return null;
    }
}
