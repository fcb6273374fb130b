package com.valvario.mobile.xxv0.framework.security;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final Boolean debug = Boolean.parseBoolean(null);
}
