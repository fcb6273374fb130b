/*
 * Simple XML model for a reply with a StatusInfo element and a samlToken string. Both are
 * optional, so either getter returns null when its element is absent.
 */
package com.valvario.mobile.alerts.models.unread;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;

@Default(required=false, value= DefaultType.FIELD)
public class AlertSsoServiceRs {
    @Element(name="StatusInfo", required=false)
    private StatusInfo statusInfo = null;

    @Element(name="samlToken", required=false)
    private String samlToken;

    public String getSamlToken() {
        return samlToken;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }
}
