/*
 * Holds an XML element's text content, converted to a Date.
 */
package com.valvario.mobile.webservices.models.base;

import java.util.Date;

import org.simpleframework.xml.Text;

public class Timestamp {
    @Text
    public Date timestamp;

    public Date getTimestamp() {
        return timestamp;
    }
}
