/*
 * The constant order matters because AlertServiceBuilder picks body templates by ordinal.
 */
package com.valvario.mobile.alerts;

/**
 * Which alert delivery preference an update request changes.
 */
public enum PreferenceType {
    NUMBER,
    EMAIL,
    DND,
    SUSPEND
}
