/*
 * Root of the RBCAccountDetailsResponse reply. The account element is optional, so getRBCAccount
 * returns null when it is missing, and the Status read by the callbacks comes from BaseResponse.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCAccountDetailsResponse")
public class AccountDetailsResponse extends BaseResponse {

  @Element(required = false)
  private RBCAccount RBCAccount;

  public RBCAccount getRBCAccount() {
    return RBCAccount;
  }

  @Override
  public String toString() {
    return GsonStatic.toJson(this);
  }

}
