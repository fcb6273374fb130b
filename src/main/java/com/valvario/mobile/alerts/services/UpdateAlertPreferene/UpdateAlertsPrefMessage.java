/*
 * Result of an update: the returned preferences on success, and failed, which the callback sets on
 * error paths.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.shared.domain.BaseMessage;

public class UpdateAlertsPrefMessage extends BaseMessage {
    public AlertPrefs prefs;
    boolean failed;
}
