/*
 * Holds the four values for a payee details request body and exposes them through a value map
 * keyed by "${...}" tokens. The service builds one of these for each call.
 */
package com.valvario.mobile.webservices.service.FetchETransferPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class FetchETransferPayeeRequest implements RequestData {

    /**
     * Public names of the payee kinds. FetchETransferPayeeService passes its own constant, which
     * has the same text as ETRANSFER_PAYEE.
     */
    public static final String ETRANSFER_PAYEE = "ETransferPayee";
    public static final String BILL_PAYEE = "BillPayee";
    public static final String OTHER_RBCCUSTOMER_PAYEE = "OtherRBCCustomerPayee";
    static final String PAYEETYPE = "${payeeType}";
    static final String ACCOUNTNUMBER = "${accountNumber}";
    static final String CUSTOMER_PAYEEID = "${customerPayeeId}";
    static final String NICKNAME = "${nickname}";
    protected String payeeType;
    protected String accountNumber;
    protected String customerPayeeId;
    protected String nickname;

    public FetchETransferPayeeRequest(String payeeType, String accountNumber, String customerPayeeId, String nickname) {
        this.payeeType = payeeType;
        this.accountNumber = accountNumber;
        this.customerPayeeId = customerPayeeId;
        this.nickname = nickname;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // Returns null instead of an empty map, because this request adds no headers of its own.
        return null;
    }

    @Override
    public Map<String, String> getValueMap() {
        // Every key is put even when its value is empty or null, so the map always holds four
        // entries. The eTransfer payee path passes empty strings for the id and the nickname.
        Map<String, String> map = new HashMap<>();
        map.put(PAYEETYPE, payeeType);
        map.put(ACCOUNTNUMBER, accountNumber);
        map.put(CUSTOMER_PAYEEID, customerPayeeId);
        map.put(NICKNAME, nickname);

        return map;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
