/*
 * Simple XML model for a reply with a StatusInfo element and an unReadAlertCount integer. Both are
 * optional, so a missing count reads back as the int default of zero.
 */
package com.valvario.mobile.alerts.models.unread;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(required=false, value= DefaultType.FIELD)
public class AlertCountServiceRs {
    @Element(name="StatusInfo", required=false)
    private StatusInfo statusInfo = null;

    @Element(name="unReadAlertCount", required=false)
    private int unReadAlertCount;

    public int getUnReadAlertCount() {
        return unReadAlertCount;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }
}
