package com.valvario.mobile.bud;

/**
 * Feature switch for favourites (drawer item and the favourite star on confirmations); not released.
 */
public final class Config {
    public static final boolean enabled = false;
}
