/*
 * The result object handed to the caller, carrying the update's overall status.
 */
package com.valvario.mobile.alerts.services.markitem;

import com.valvario.mobile.shared.domain.BaseMessage;

public class MarkItemMessage extends BaseMessage {
    public String overallStatus;

    public MarkItemMessage () {};
}
