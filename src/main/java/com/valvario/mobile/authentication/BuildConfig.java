package com.valvario.mobile.authentication;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
