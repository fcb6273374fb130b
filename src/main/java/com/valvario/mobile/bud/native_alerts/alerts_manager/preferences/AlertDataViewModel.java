package com.valvario.mobile.bud.native_alerts.alerts_manager.preferences;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.bud.native_alerts.alerts_manager.alert_settings.model.BaseAlertSettingsItem;

import java.util.List;

/**
 * Singleton that holds the current alert preferences and alert settings items
 * so they outlive configuration changes.
 */
public class AlertDataViewModel {
    /**
     * This is created lazily and lives for the whole process. Its fields are public and can be
     * changed by any screen, with no locking.
     */
    private static AlertDataViewModel instance;


    public AlertPrefs currentPrefs;
    public List<BaseAlertSettingsItem> settingsItems;


    /**
     * Synchronized so two threads calling this at once cannot create two instances.
     */
    public static synchronized AlertDataViewModel getInstance() {
        if (instance == null) {
            instance = new AlertDataViewModel();
        }

        return instance;
    }

    private AlertDataViewModel() {
    }
}
