/*
 * Serializable holder for the account number and type name of the account a historical payment was
 * drawn from.
 */
package com.valvario.mobile.webservices.models.postdated;

import java.io.Serializable;

public class HistoryAccount implements Serializable {

  public String accountNumber;

  public String typeName;

  public String getAccountNumber() {
    return accountNumber;
  }

  public String getTypeName() {
    return typeName;
  }
}
