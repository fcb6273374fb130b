/*
 * Result object that a single-alert callback fills with the parsed alert and the service's overall
 * status text.
 */
package com.valvario.mobile.alerts.services.singlealert;

import com.valvario.mobile.alerts.models.Alerts;
import com.valvario.mobile.shared.domain.BaseMessage;

public class SingleAlertMessage extends BaseMessage {
    public Alerts alerts;
    String resultMessage;
}
