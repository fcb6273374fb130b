/*
 * Extends the account details request with a page number, sent as one more placeholder value.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.webservices.models.accounts.AccountType;

import java.util.Map;

public class AccountDetailsHistoryRequest extends AccountDetailsRequest {

  static final String PAGENUMBER = "${pageNumber}";

  private int pageNumber;

  public AccountDetailsHistoryRequest(String accountId, String accountNumber, AccountType typeName, String branchId , int pageNumber) {
    super(accountId, accountNumber, typeName, branchId);
    this.pageNumber = pageNumber;
  }

  @Override
  public String toString() {
    return GsonStatic.toJson(this);
  }

  /**
   * Starts from the parent's map, which is a new HashMap on each call, and adds the page under
   * ${pageNumber}; e.g. page 2 is stored as "2".
   */
  @Override
  public Map<String, String> getValueMap() {
    Map<String, String> map = super.getValueMap();
    map.put(PAGENUMBER, String.valueOf(this.pageNumber));
    return map;
  }

}
