/*
 * Parsed subject menu reply holding a required list of menu items and an optional callback start
 * time.
 */
package com.valvario.mobile.gme.service.SubjectMenu;

import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.shared.parser.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

public class SubjectMenuResponse extends BaseResponse {
    @Element(required = true)
    private List<SubjectMenuItem> menuContent = new ArrayList<SubjectMenuItem>();

    @Element(name = "callBackStartTime", required = false)
    private int callBackStartTime;

    public List<SubjectMenuItem> getMenuContent() {
        return menuContent;

    }

    public int getCallBackStartTime() {
        return callBackStartTime;
    }
}
