/*
 * Result message for the alert list call: the overall status text plus the alerts converted from
 * the reply's results.
 */
package com.valvario.mobile.alerts.services.AlertList;

import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

public class AlertListMessage extends BaseMessage {
    String overallStatus;
    public List<Alerts> alerts;
}
