/*
 * Carries the account from an account details reply, next to the status code and value kept by
 * BaseMessage.
 */
package com.valvario.mobile.webservices.service.AccountDetails;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public class AccountDetailsMessage extends BaseMessage {

  private RBCAccount account;

  public RBCAccount getRBCAccount() {
    return account;
  }

  public void setRBCAccount(RBCAccount account) {
    this.account = account;
  }

}
