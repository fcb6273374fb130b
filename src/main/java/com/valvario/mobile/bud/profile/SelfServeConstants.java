/*
 * Two named int values for the locked and blocked validity states; they are plain ints compared by
 * value.
 */
package com.valvario.mobile.bud.profile;

/**
 * Address validity values of the profile service: 0 undeliverable, 1 valid; a locked or blocked address cannot be
 * changed in the app.
 */
public class SelfServeConstants {
    public static final int ADDR_VALIDITY_LOCKED = 2;
    public static final int ADDR_VALIDITY_BLOCKED = 3;
}
