/*
 * Simple XML maps the element's text to urlValue; required = false allows the text to be absent.
 */
package com.valvario.mobile.webservices.models.didssession;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One uri element of the DI/DS session reply; the URL is the element text.
 */
@Root(name = "uri")
public class URI {

    @Text(required = false)
    private String urlValue;

    public String getUrlValue() {
        return urlValue;
    }
}
