/*
 * Serializable second-level menu entry. Its title is matched by SubjectMenuItem.getSubjectByName,
 * and SubjectMenuItem.getPurposeId prefers its call purpose id when that id is non-empty.
 */
package com.valvario.mobile.gme.models;

import java.io.Serializable;

public class SubjectSecondMenuItem implements Serializable {
    private String callPurposeId;
    private String secondMenuTitle;

    public String getSecondMenuTitle() {
        return this.secondMenuTitle;
    }

    public void setSecondMenuTitle(String secondMenuTitle) {
        this.secondMenuTitle = secondMenuTitle;
    }

    public String getCallPurposeId() {
        return this.callPurposeId;
    }

    public void setCallPurposeId(String callPurposeId) {
        this.callPurposeId = callPurposeId;
    }
}
