/*
 * Carries one account's identifiers and two fetch flags for the real-time account detail call, and
 * turns them into a map from ${...} tokens to string values through getValueMap. Instances come
 * from either constructor; RealTimeInfoService uses the six-argument one. Setters change fields in
 * place, so a later getValueMap call reflects them. toString renders the whole object as JSON
 * through GsonStatic.
 */
package com.valvario.mobile.webservices.service.RealTimeInfo;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * get account real time info post data req
 */
public class RealTimeInfoRequest implements RequestData {

    /**
     * Keys of the value map, spelled as literal ${name} tokens. The spelling, including case, must
     * match whatever reads the map, so changing a constant's value changes the request.
     */
    static final String ACCOUNTID = "${accountId}";
    static final String ACCOUNTNumber = "${accountNumber}";
    static final String BRANCHID = "${branchId}";
    static final String ACCOUNTTYPENAME = "${accountTypeName}";
    static final String FETCHTRANSACTIONHISTORY = "${fetchTransactionHistory}";
    static final String FETCHAVAILABLECREDIT = "${fetchAvailableCredit}";

    private String accountId;
    private String accountNumber;
    private String branchId;
    private AccountType typeName;
    private boolean fetchAvailableCredit;
    private boolean fetchTransactionHistory;

    /**
     * Copies the four identifiers straight from the account, so a null branch id stays null here
     * and goes into the value map as null.
     */
    public RealTimeInfoRequest(RBCAccount rbcAccount, boolean fetchTransactionHistory, boolean fetchAvailableCredit) {
        this.accountId = rbcAccount.getId();
        this.accountNumber = rbcAccount.getAccountNumber();
        this.branchId = rbcAccount.getBranchId();
        this.typeName = rbcAccount.getTypeName();
        this.fetchAvailableCredit = fetchAvailableCredit;
        this.fetchTransactionHistory = fetchTransactionHistory;
    }

    public RealTimeInfoRequest(String accountId, String accountNumber, AccountType typeName, String branchId, boolean fetchTransactionHistory, boolean fetchAvailableCredit) {
        this.accountId = accountId;
        this.accountNumber = accountNumber;
        this.typeName = typeName;
        // A missing branch id becomes an empty string, so the value map holds "" for BRANCHID
        // instead of null.
        this.branchId = (branchId == null) ? "" : branchId;
        this.fetchAvailableCredit = fetchAvailableCredit;
        this.fetchTransactionHistory = fetchTransactionHistory;
    }

    /**
     * getter and setters
     */

    public boolean getFetchAvailableCredit() {
        return fetchAvailableCredit;
    }

    public void setFetchAvailableCredit(boolean fetchAvailableCredit) {
        this.fetchAvailableCredit = fetchAvailableCredit;
    }

    public boolean getFetchTransactionHistory() {
        return fetchTransactionHistory;
    }

    public void setFetchTransactionHistory(boolean fetchTransactionHistory) {
        this.fetchTransactionHistory = fetchTransactionHistory;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public AccountType getTypeName() {
        return typeName;
    }

    public void setTypeName(AccountType typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // Builds a new map on each call, with six entries. typeName must be non-null, because its
        // code is read here and a null would throw NullPointerException.
        Map<String, String> params = new HashMap<>();
        params.put(ACCOUNTID, accountId);
        params.put(ACCOUNTNumber, accountNumber);
        params.put(ACCOUNTTYPENAME, typeName.getCode());
        params.put(BRANCHID, branchId);
        // Flags are rendered as the literal strings "true" or "false"; for example,
        // fetchTransactionHistory set to true yields "true".
        params.put(FETCHTRANSACTIONHISTORY, fetchTransactionHistory ? "true" : "false");
        params.put(FETCHAVAILABLECREDIT, fetchAvailableCredit ? "true" : "false");
        return params;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }
}
