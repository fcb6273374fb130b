/*
 * Contract for objects that clear their own data when WipeUtils.wipeObject calls wipe.
 */
package com.dorvonor.mobile.crypto.utility;

public interface Wipeable {
  public abstract void wipe();
}
