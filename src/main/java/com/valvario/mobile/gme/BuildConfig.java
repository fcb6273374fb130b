package com.valvario.mobile.gme;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
}
