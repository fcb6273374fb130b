/*
 * Supplies the placeholder values for an XML template that adds a client payee. It combines a
 * Payee's branch, account number and nickname with a separately passed first and last name.
 */
package com.valvario.mobile.webservices.service.AddRBCClientPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.payees.Payee;
import com.valvario.mobile.webservices.service.StringUtility;

import java.util.HashMap;
import java.util.Map;

public class AddRBCClientRequest implements RequestData {
    static final String ACCOUNT_NUMBER_KEY = "${accountNumber}";
    static final String NICKNAME_KEY = "${nickname}";
    static final String FIRST_NAME = "${firstName}";
    static final String LAST_NAME = "${lastName}";

    private Payee payee;
    private String firstName;
    private String lastName;

    public AddRBCClientRequest(Payee payee, String firstName, String lastName) {
        this.payee = payee;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> data = new HashMap<String, String>();
        // The branch is trimmed and joined directly to the account number before escaping. For
        // example, branch " 01234" and account "5678901" give "012345678901". The account number
        // itself is not trimmed.
        data.put(ACCOUNT_NUMBER_KEY, StringUtility.escapeFields(payee.getBranch().trim() + payee.getAccountNumber()));
        data.put(NICKNAME_KEY, payee.getNickName());
        data.put(FIRST_NAME, firstName);
        data.put(LAST_NAME, lastName);
        return data;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // No extra headers are given here. The service states its content type through
        // getContentType.
        return null;
    }
}
