/*
 * Root of the XML alert payload, mapped by Simple XML from an alert element. Its optional message
 * child carries the attributes, and toString delegates to GsonStatic.toJson.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name ="alert")
public class AlertBody implements Serializable{

    @Element(name = "message", required = false)
    private AlertBodyMessage message;

    //Getters

    public AlertBodyMessage getMessage() {
        return message;
    }


    //Response Utilities
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
