/*
 * Notify-by row that stores nothing: each getter reads the AlertDataViewModel singleton at call
 * time, so every bind shows the latest saved email and phone. When there are no current
 * preferences both getters return an empty string, which the adapter shows as blank.
 */
package com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model;

import com.valvario.mobile.bud.native_alerts.alerts_manager.preferences.AlertDataViewModel;

public class NotifyByViewItem extends BaseAlertSettingsItem {

    public NotifyByViewItem() {

    }

    public String getPhone() {

        if(AlertDataViewModel.getInstance().currentPrefs == null){
            return "";
        }
        else{
            return AlertDataViewModel.getInstance().currentPrefs.getPhoneNumber();
        }
    }

    public String getEmail() {

        if(AlertDataViewModel.getInstance().currentPrefs == null){
            return "";
        }
        else{
            return AlertDataViewModel.getInstance().currentPrefs.getEmail();
        }
    }
}
