/*
 * Error row item holding display text plus an account type number that callers can read and change
 * after construction.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

public class AlertErrorItem extends BaseAlertSettingsItem {

    /**
     * Kept apart from display text; nothing in the adapter reads it.
     */
    private int alertAccountType;

    public AlertErrorItem(String name, int alertAccountType) {

        text = name;
        this.alertAccountType = alertAccountType;

    }

    public int getAlertAccountType() {
        return alertAccountType;
    }

    public void setAlertAccountType(int alertAccountType) {
        this.alertAccountType = alertAccountType;
    }


}
