/*
 * Pairs a payee's current and edited details and turns them into the placeholder-keyed value map
 * for an update-payee request. The constructor rejects a missing payee, so getValueMap can read
 * both payees without checks. The new name, nickname and account number come from newPayee; the
 * identifiers and previous values come from oldPayee.
 */
package com.valvario.mobile.webservices.service.UpdateBillPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class UpdateBillPayeeRequest implements RequestData {
    static final String OLD_COMPANY_ID_KEY = "${oldCompanyId}";
    static final String NEW_ACCOUNT_NUMBER_KEY = "${newAccountNumber}";
    static final String NEW_NICKNAME_KEY = "${newNickname}";
    static final String NEW_NAME_KEY = "${newName}";
    static final String OLD_ACCOUNT_NUMBER_KEY = "${oldAccountNumber}";
    static final String OLD_SHORT_NUMBER_KEY = "${oldShortNumber}";
    static final String OLD_NICKNAME_KEY = "${oldNickname}";
    static final String OLD_NAME_KEY = "${oldName}";

    Payee oldPayee;
    Payee newPayee;

    public UpdateBillPayeeRequest(Payee oldPayee, Payee newPayee) {
        this.oldPayee = oldPayee;
        this.newPayee = newPayee;

        // The fields are assigned before this check, but the exception stops construction, so no
        // instance ever exists with a null payee.
        if (this.oldPayee == null || this.newPayee == null) {
            throw new RuntimeException("Both old and new payee instances are required for the service. Use PayeeDetails.setPayee to pass payees.");
        }
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Always yields exactly eight entries, one for each key constant.
        Map<String, String> valuesMap = new HashMap<>();

        valuesMap.put(NEW_ACCOUNT_NUMBER_KEY, StringUtility.escapeFields(newPayee.getAccountNumber()));
        valuesMap.put(NEW_NICKNAME_KEY, StringUtility.escapeFields(newPayee.getNickName()));
        valuesMap.put(NEW_NAME_KEY, StringUtility.escapeFields(newPayee.getName()));
        // These three identifier values are stored as returned, without escapeFields, unlike the
        // names, nicknames and the new account number.
        valuesMap.put(OLD_COMPANY_ID_KEY, oldPayee.getPayeeId());
        valuesMap.put(OLD_ACCOUNT_NUMBER_KEY, oldPayee.getAccountNumber());
        valuesMap.put(OLD_SHORT_NUMBER_KEY, oldPayee.getCustomerPayeeId());
        valuesMap.put(OLD_NICKNAME_KEY, StringUtility.escapeFields(oldPayee.getNickName()));
        valuesMap.put(OLD_NAME_KEY, StringUtility.escapeFields(oldPayee.getName()));

        return valuesMap;
    }
}
