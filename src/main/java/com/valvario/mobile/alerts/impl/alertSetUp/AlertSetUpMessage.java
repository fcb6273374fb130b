/*
 * Collects the alert set-up details parsed from a service response, together with that response's
 * status text.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import com.valvario.mobile.alerts.models.alertSetup.BankingAlertSetUpDetails;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

public class AlertSetUpMessage extends BaseMessage {
    public List<BankingAlertSetUpDetails> alertSetUpDetails;
    public String status;
}
