/*
 * Holds one email entry of a customer's details: the address, its type, a validity type and a
 * method value. Each is an optional XML element whose field stays null when the element is absent.
 * Neither argument constructor sets method, and the two-argument one also leaves the validity type
 * null; those fields are filled only by the setters or by the serializer.
 */
package com.valvario.mobile.webservices.models.customer;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Helper class to represent each entry of the "EmailList" field of CustomerDetails.
 *
 */
public class EmailAddress implements Serializable {

    /**
     * The explicit element names match the field names, so renaming a field leaves the XML
     * unchanged.
     */
    @Element(name="method",required = false)
    private  String method;

    @Element(name="emailAddr",required = false)
    private String emailAddr;

    @Element(name="emailType",required = false)
    private String emailType;

    @Element(name="emailValidityType",required = false)
    private String emailValidityType;




    public EmailAddress() {
    }

    public EmailAddress(String emailAddr, String emailType, String emailValidityType) {
        this.emailAddr = emailAddr;
        this.emailType = emailType;
        this.emailValidityType = emailValidityType;
    }

    public EmailAddress(String emailAddr, String emailType) {
        this.emailAddr = emailAddr;
        this.emailType = emailType;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getEmailValidityType() {
        return emailValidityType;
    }

    public void setEmailValidityType(String emailValidityType) {
        this.emailValidityType = emailValidityType;
    }

}
