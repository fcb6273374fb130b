/*
 * Serializable first-level subject menu entry holding a title, its own call purpose id and a list
 * of second-level subjects, one of which may be selected. getPurposeId picks which purpose id
 * applies given that selection.
 */
package com.valvario.mobile.gme.models;

import java.io.Serializable;
import java.util.List;

public class SubjectMenuItem implements Serializable {
    private String additionalProperties;
    private String callPurposeId;
    private String firstMenuTitle;
    private List<SubjectSecondMenuItem> secondMenu;
    private SubjectSecondMenuItem selectedSubject;

    public String getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperties(String additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public String getCallPurposeId() {
        return this.callPurposeId;
    }

    public void setCallPurposeId(String callPurposeId) {
        this.callPurposeId = callPurposeId;
    }

    public String getFirstMenuTitle() {
        return this.firstMenuTitle;
    }

    public void setFirstMenuTitle(String firstMenuTitle) {
        this.firstMenuTitle = firstMenuTitle;
    }

    public List<SubjectSecondMenuItem> getSecondMenu() {
        return this.secondMenu;
    }

    public void setSecondMenu(List<SubjectSecondMenuItem> secondMenu) {
        this.secondMenu = secondMenu;
    }

    public SubjectSecondMenuItem getSelectedSubject() {
        return this.selectedSubject;
    }

    public void setSelectedSubject(SubjectSecondMenuItem selectedSubject) {
        this.selectedSubject = selectedSubject;
    }

    /**
     * Returns the first second-level item whose title equals the argument, case-sensitively. Items
     * with null titles are skipped, and a missing list or no match gives null.
     */
    public SubjectSecondMenuItem getSubjectByName(String title) {
        if (this.secondMenu != null) {
            for (SubjectSecondMenuItem subject : this.secondMenu) {
                if (subject.getSecondMenuTitle() != null && subject.getSecondMenuTitle().equals(title)) {
                    return subject;
                }
            }
            return null;
        }
        return null;
    }

    public String getPurposeId() {
        // A non-empty id on the selected subject wins. With no selection, or a selection whose id
        // is "", the item's own callPurposeId is used. The selected subject's id must not be null.
        return (this.selectedSubject == null || this.selectedSubject.getCallPurposeId().isEmpty()) ? this.callPurposeId : this.selectedSubject.getCallPurposeId();
    }
}
