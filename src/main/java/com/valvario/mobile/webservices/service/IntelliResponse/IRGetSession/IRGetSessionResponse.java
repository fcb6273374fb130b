/*
 * Session reply holding the session ID and the welcome message.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * Simple XML maps every field by name and, with required set to false, leaves a field null when
 * its element is absent.
 */
@Default(value = DefaultType.FIELD, required = false)
public class IRGetSessionResponse extends BaseResponse {

  private String sessionID = null;
  private String welcomeMessage = null;

  public String getSessionID() {
    return sessionID;
  }

  public void setSessionID(String sessionID) {
    this.sessionID = sessionID;
  }

  public String getWelcomeMessage() {
    return welcomeMessage;
  }

  public void setWelcomeMessage(String welcomeMessage) {
    this.welcomeMessage = welcomeMessage;
  }
}
