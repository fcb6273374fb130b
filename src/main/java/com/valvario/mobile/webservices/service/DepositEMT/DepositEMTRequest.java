/*
 * Holds the five inputs of an eTransfer deposit (reference number, recipient account short number,
 * account number, account type and memo) and exposes them as a map from ${name} placeholder keys
 * to values. DepositEMTService builds one per call to runAsync and posts it.
 */
package com.valvario.mobile.webservices.service.DepositEMT;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class DepositEMTRequest implements RequestData {
    /**
     * Keys of the map from getValueMap, one for each of the five fields.
     */
    final static String REF_ID = "${referenceNumber}";
    final static String ACCOUNT_NUMBER = "${toAccount_accountNumber}";
    final static String ACCOUNT_SHORT_NUMBER = "${toAccount_shortNumber}";
    final static String ACCOUNT_TYPE_NAME = "${toAccount_typeName}";
    final static String MEMO = "${memo}";

    /**
     * The only constructor assigns all five fields after these initializers run, so these values
     * are always replaced, even when the argument is null.
     */
    private String refID = "CAVUnyht";
    private String accountShortNumber = "C001";
    private String accountNumber = "000025246947";
    private String accountType = "DDA";
    private String memo = "Hello!";

    public DepositEMTRequest(String refID, String accountShortNumber, String accountNumber, String accountType, String memo) {
        this.refID = refID;
        this.accountShortNumber = accountShortNumber;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.memo = memo;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Always holds exactly these five keys; null arguments become null values.
        Map<String, String> mapEntryValue = new HashMap<String, String>();

        mapEntryValue.put(REF_ID, refID);
        mapEntryValue.put(ACCOUNT_SHORT_NUMBER, accountShortNumber);
        mapEntryValue.put(ACCOUNT_NUMBER, accountNumber);
        mapEntryValue.put(ACCOUNT_TYPE_NAME, accountType);
        mapEntryValue.put(MEMO, memo);

        return mapEntryValue;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null rather than an empty map, so no request-specific headers are added.
        return null;
    }
}
