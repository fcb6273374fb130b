/*
 * Result passed to the session completion handler; GetSessionsListHandler sets its response field
 * from the parsed reply before the base callback runs.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession;

import com.valvario.mobile.shared.domain.BaseMessage;

public class IRGetSessionMessage extends BaseMessage {
  private IRGetSessionResponse irGetSessionResponse;

  public IRGetSessionResponse getIrGetSessionResponse() {
    return irGetSessionResponse;
  }

  public void setIrGetSessionResponse(IRGetSessionResponse irGetSessionResponse) {
    this.irGetSessionResponse = irGetSessionResponse;
  }
}
