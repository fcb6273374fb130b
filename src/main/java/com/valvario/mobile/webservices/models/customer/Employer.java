/*
 * Holds a customer's employer as two optional XML elements, organisation name and occupation.
 * Either field stays null when its element is absent, and the no-argument constructor lets the
 * serializer create the object.
 */
package com.valvario.mobile.webservices.models.customer;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Helper class to represent a persons Employer in CustomerDetails.
 */
public class Employer implements Serializable{

    /**
     * The explicit names keep the XML elements fixed if the fields are renamed.
     */
    @Element(name="orgName",required = false)
    private String orgName;

    @Element(name="occupation",required = false)
    private String occupation;

    public Employer() {
    }

    public Employer(String orgName, String occupation) {
        this.orgName = orgName;
        this.occupation = occupation;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

}
