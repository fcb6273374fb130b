/*
 * Base for parsed replies: Simple XML maps an optional Status element, and toString prints the
 * object as JSON.
 */
package com.valvario.mobile.shared.parser;

import com.valvario.mobile.shared.GsonStatic;

import org.simpleframework.xml.Element;

public class BaseResponse {

    @Element(name = "Status", required = false)
    public Status Status;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
