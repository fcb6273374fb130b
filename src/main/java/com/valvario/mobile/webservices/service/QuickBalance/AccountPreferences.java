package com.valvario.mobile.webservices.service.QuickBalance;

/**
 * Enum holding state of User Preferences.
 */
public enum AccountPreferences {
    /**
     * The constant names are sent to the server as they are, through toString, by the preference
     * service.
     */
    on,
    off
}
