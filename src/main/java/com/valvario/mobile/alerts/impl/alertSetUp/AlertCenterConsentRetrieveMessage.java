/*
 * Carries whether alert-center consent was found and the returned status.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import com.valvario.mobile.shared.domain.BaseMessage;

public class AlertCenterConsentRetrieveMessage extends BaseMessage {
    boolean consented;
    String status;
}
