/*
 * Result message for the preference fetch: the overall status text and the preferences built from
 * the first result.
 */
package com.valvario.mobile.alerts.services.AlertPreference;

import com.valvario.mobile.alerts.models.alert_prefs.AlertPrefs;
import com.valvario.mobile.shared.domain.BaseMessage;

public class AlertPrefMessage extends BaseMessage {
    String overallStatus;
    public AlertPrefs prefs;
}
