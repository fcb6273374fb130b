/*
 * Lazily created shared key-value store: put keeps any object under a string key, and get returns
 * it cast unchecked to the caller's expected type. A wrong type therefore fails with
 * ClassCastException only where the result is used, and an absent key yields null.
 */
package com.valvario.mobile.bud.common;

import java.util.HashMap;

public class GlobalData {

  public static GlobalData instance;

  public static String accountIdKey = "accountid";

  HashMap<String, Object> dataMap = new HashMap<String, Object>();

  public static GlobalData getInstance() {
    if (instance == null) {
      instance = new GlobalData();
    }
    return instance;
  }

  public final <T> void put(String key, T object) {
    dataMap.put(key, object);
  }

  @SuppressWarnings("unchecked") public final <T> T get(String key) {
    T obj = (T) dataMap.get(key);
    return obj;
  }

  public final void remove(String key) {
    dataMap.remove(key);
  }


}
