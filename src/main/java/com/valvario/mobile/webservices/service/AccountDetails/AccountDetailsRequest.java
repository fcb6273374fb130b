/*
 * Holds the account fields an account details request needs. getValueMap hands them over keyed by
 * ${...} placeholder strings.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.HashMap;
import java.util.Map;

public class AccountDetailsRequest implements RequestData {

  static final String ACCOUNTID = "${accountId}";
  static final String ACCOUNTNUMBER = "${accountNumber}";
  static final String ACCOUNTTYPENAME = "${accountTypeName}";
  static final String BRANCHID = "${branchId}";

  protected String accountId;
  protected String accountNumber;
  protected AccountType typeName;
  protected String branchId;

  public AccountDetailsRequest(RBCAccount account) {
    this.accountId = account.getId();
    this.accountNumber = account.getAccountNumber();
    this.typeName = account.getTypeName();
    // A null branch id becomes an empty string, so the map never holds null under ${branchId}.
    this.branchId = (account.getBranchId() == null) ? "" : account.getBranchId();
  }

  public AccountDetailsRequest(String accountId, String accountNumber, AccountType typeName, String branchId) {
    this.accountId = accountId;
    this.accountNumber = accountNumber;
    this.typeName = typeName;
    this.branchId = (branchId == null) ? "" : branchId;
  }

  @Override
  public String toString() {
    return GsonStatic.toJson(this);
  }

  /**
   * typeName must be set, since its code is what goes under ${accountTypeName}. A new map is built
   * on each call, so subclasses can add keys without touching shared state.
   */
  @Override
  public Map<String, String> getValueMap() {
    Map<String, String> map = new HashMap<>();
    map.put(ACCOUNTID, accountId);
    map.put(ACCOUNTNUMBER, accountNumber);
    map.put(ACCOUNTTYPENAME, typeName.getCode());
    map.put(BRANCHID, branchId);
    return map;
  }

  /**
   * No extra headers; this returns null rather than an empty map.
   */
  @Override
  public Map<String, String> getHeaderMap() {
    return null;
  }

}
