/*
 * Row item that shows its given text as a footer line.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

public class FooterItem extends BaseAlertSettingsItem {

    public FooterItem(String name) {
        text = name;
    }
}
