/*
 * Holds the outcome of adding alert-center consent: a success flag and the returned status.
 */
package com.valvario.mobile.alerts.impl.alertSetUp;

import com.valvario.mobile.shared.domain.BaseMessage;

public class AlertCenterConsentAddMessage extends BaseMessage {
    boolean success;
    String status;
}
