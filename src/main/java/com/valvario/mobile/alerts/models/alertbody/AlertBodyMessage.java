/*
 * Maps the message element of an alert, which holds only the optional attributes child, null when
 * absent. toString delegates to GsonStatic.toJson.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "message", required = false)
public class AlertBodyMessage implements Serializable{

    @Element(name = "attributes", required = false)
    private AlertBodyAttributes attributes;

    //Getters
    public AlertBodyAttributes getAttributes() {
        return attributes;
    }

    //Response Utilities
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
