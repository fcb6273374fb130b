/*
 * Maps the optional header element of an alert. Simple XML fills four string fields from the Date,
 * ET_Surrogate_ID, ET_Transaction_ID and Language elements, and each getter returns its value as
 * read, or null when absent.
 */
package com.valvario.mobile.alerts.models.alertbody;

import com.valvario.mobile.shared.GsonStatic;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name = "header", required = false)
public class AlertBodyHeader implements Serializable {

    @Element(name = "Date", required = false)
    private String Date;

    /**
     * These ids use the same element names as in AlertBodyAttributes but are read from the header
     * element.
     */
    @Element(name = "ET_Surrogate_ID", required = false)
    private String ET_Surrogate_ID;

    @Element(name = "ET_Transaction_ID", required = false)
    private String ET_Transaction_ID;

    @Element(name = "Language", required = false)
    private String Language;

    //Getters


    public String getETSurrogateID() {
        return ET_Surrogate_ID;
    }

    public String getETTransactionID() {
        return ET_Transaction_ID;
    }

    public String getDate() {
        return Date;
    }

    public String getLanguage() {
        return Language;
    }

    //Response Utilities
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
