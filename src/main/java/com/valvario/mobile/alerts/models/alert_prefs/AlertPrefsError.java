package com.valvario.mobile.alerts.models.alert_prefs;

/**
 * A ValueError entry of a preference update reply; its presence alone marks the update as failed.
 */
public class AlertPrefsError {
}
