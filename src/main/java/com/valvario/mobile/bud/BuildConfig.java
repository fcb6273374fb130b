package com.valvario.mobile.bud;

/**
 * Build flags of the app (a release build).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
