/*
 * Base for alert-settings rows. Subclasses fill the protected text field, which stays null until
 * they do.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

/**
 * One row of the alert settings list; text is what the row shows.
 */
public abstract class BaseAlertSettingsItem {

    protected String text;

    public String getText() {
        return text;
    }
}
