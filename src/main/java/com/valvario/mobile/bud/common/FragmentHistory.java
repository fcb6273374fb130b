/*
 * Lazily creates a single shared holder whose list collects, in call order, the fragment
 * identifiers that FragmentManagerUtil records on each replace.
 */
package com.valvario.mobile.bud.common;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistory {

  private static FragmentHistory instance;

  public List<String> entries = null;


  public static FragmentHistory getInstance() {
    if (instance == null) {
      instance = new FragmentHistory();
      instance.entries = new ArrayList<String>();
    }
    return instance;
  }
}
