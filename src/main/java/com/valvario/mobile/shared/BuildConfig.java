package com.valvario.mobile.shared;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
