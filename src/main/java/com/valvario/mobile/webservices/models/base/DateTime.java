/*
 * Holds a date and a time as plain strings read from optional XML elements; each stays null when
 * its element is absent.
 */
package com.valvario.mobile.webservices.models.base;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element(name="currentDateTime")
public class DateTime  implements  Serializable{

    @Element(required=false)
    public String date;

    @Element(required=false)
    public String time;



    public String getDate() {
        return date;
    }


    public String getTime() {
        return time;
    }
}
