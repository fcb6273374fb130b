/*
 * Simple XML mapping of a Status element: its code attribute and text content, both kept as
 * strings.
 */
package com.valvario.mobile.shared.parser;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

@Element(name = "Status")
public class Status {

    /**
     * Simple treats attributes as required by default, so a Status element without a code fails to
     * read.
     */
    @Attribute
    public String code;

    @Text
    public String value;


    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
