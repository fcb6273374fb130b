/*
 * Simple XML binds every field by name, none required, so absent elements leave nulls. The class
 * has getters only, and the dates stay unparsed strings. Being Serializable, all fields must stay
 * serializable.
 */
package com.valvario.mobile.webservices.models.importantinfo;

import java.io.Serializable;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * A service notice shown before sign-in; dates are dd/MM/yyyy and "\\@" in the description marks a
 * line break.
 */
@Default(value = DefaultType.FIELD, required = false)
public class Notice implements Serializable {

    private String header;
    private String description;
    private String startDate;
    private String endDate;

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
