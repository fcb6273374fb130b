package com.valvario.mobile.webservices;

public final class BuildConfig {
}
