/*
 * Shared state for an alert row that can be switched on and off. Subclass constructors fill the
 * protected fields through configureAlertData, and screens read them back through the getters,
 * while the setters let the enabled flag, statuses, amount and due-days resource change in place.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

import com.valvario.mobile.alerts.AlertType;

public abstract class BaseAlertItem extends BaseAlertSettingsItem {

    /**
     * Drives the On or Off label that the adapter shows on the row.
     */
    protected boolean isEnabled;
    protected boolean phoneStatus;
    protected boolean emailStatus;
    /**
     * Left null for the bill-payment reminder, which sets dueDaysResID instead.
     */
    protected String amount;
    /**
     * Set only by the credit-card bill-payment reminder case; 0 otherwise.
     */
    protected int dueDaysResID;
    protected int titleResID;
    protected int headerDescResID;
    protected int descriptionResID;
    protected int layoutResID;
    protected AlertType alertType;
    /**
     * 0 for banking items, 1 for credit-card items.
     */
    protected int accountType;


    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean getEmailStatus() {
        return emailStatus;
    }

    public boolean getPhoneStatus() {
        return phoneStatus;
    }

    public String getAmount() {
        return amount;
    }

    public int getDueDaysResID() {
        return dueDaysResID;
    }

    public int getTitleResID() {
        return titleResID;
    }

    public int getHeaderDescResID() {
        return headerDescResID;
    }

    public int getDescriptionResID() {
        return descriptionResID;
    }

    public int getLayoutResID() {
        return layoutResID;
    }

    /**
     * Called from the subclass constructor once its details field is set; it fills the fields
     * above for one alert type.
     */
    protected abstract void configureAlertData(AlertType alertType);

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAmount(String amount){ this.amount = amount;}

    public void setPhoneStatus(boolean phoneStatus){this.phoneStatus = phoneStatus;}

    public void setEmailStatus(boolean emailStatus){this.emailStatus = emailStatus;}

    public void setDueDaysResID(int dueDaysResID){this.dueDaysResID = dueDaysResID;}

    public void setEnabled(boolean enabled){isEnabled = enabled;}

    public int getAccountType() { return accountType; }

}
