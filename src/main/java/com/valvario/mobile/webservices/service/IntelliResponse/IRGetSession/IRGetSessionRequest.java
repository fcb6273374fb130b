/*
 * Request data for opening a session; its value map pairs the ${interfaceid} token with the
 * interface id given at construction.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRGetSession;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.util.HashMap;
import java.util.Map;

public class IRGetSessionRequest implements RequestData {

  private String interfaceid = "";
  static final String INTERFACEID = "${interfaceid}";

  public IRGetSessionRequest(String interfaceid) {
    this.interfaceid = interfaceid;
  }

  /**
   * Gson skips static fields, so the JSON holds only interfaceid, for example
   * {"interfaceid":"42"}.
   */
  @Override
  public String toString() {return GsonStatic.toJson(this);}

  @Override
  public Map<String, String> getValueMap() {
    Map<String, String> valueMap = new HashMap<>();
    valueMap.put(INTERFACEID, interfaceid);
    return valueMap;
  }

  @Override
  public Map<String, String> getHeaderMap() {
    return null;
  }
}
