/*
 * Row item that shows an account name as its display text.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

public class AlertAccountNameItem extends BaseAlertSettingsItem {

    public AlertAccountNameItem(String name) {
        text = name;
    }
}
