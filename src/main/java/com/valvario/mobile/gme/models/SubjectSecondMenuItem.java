package com.valvario.mobile.gme.models;

import java.io.Serializable;

/**
 * Second-level menu entry. Its call purpose id overrides the parent's when it is not empty.
 */
public class SubjectSecondMenuItem implements Serializable {
    private String callPurposeId;
    private String secondMenuTitle;

    public String getSecondMenuTitle() {
        return this.secondMenuTitle;
    }

    public void setSecondMenuTitle(String str) {
        this.secondMenuTitle = str;
    }

    public String getCallPurposeId() {
        return this.callPurposeId;
    }

    public void setCallPurposeId(String str) {
        this.callPurposeId = str;
    }
}
