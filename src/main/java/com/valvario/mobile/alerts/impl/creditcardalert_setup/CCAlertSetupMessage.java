/*
 * Carries the result of a credit-card alert call: a status text and the alerts built from the
 * reply.
 */
package com.valvario.mobile.alerts.impl.creditcardalert_setup;

import com.valvario.mobile.alerts.models.creditcardalert_setup.CCAlertDetails;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

public class CCAlertSetupMessage extends BaseMessage {
    public String status;
    public List<CCAlertDetails> alerts;
}
