package com.valvario.mobile.gme.models;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level subject menu entry. A selected second-level subject can override its call purpose id.
 */
public class SubjectMenuItem implements Serializable {
    private String additionalProperties;
    private String callPurposeId;
    private String firstMenuTitle;
    private List<SubjectSecondMenuItem> secondMenu;
    private SubjectSecondMenuItem selectedSubject;

    public String getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperties(String str) {
        this.additionalProperties = str;
    }

    public String getCallPurposeId() {
        return this.callPurposeId;
    }

    public void setCallPurposeId(String str) {
        this.callPurposeId = str;
    }

    public String getFirstMenuTitle() {
        return this.firstMenuTitle;
    }

    public void setFirstMenuTitle(String str) {
        this.firstMenuTitle = str;
    }

    public List<SubjectSecondMenuItem> getSecondMenu() {
        return this.secondMenu;
    }

    public void setSecondMenu(List<SubjectSecondMenuItem> list) {
        this.secondMenu = list;
    }

    public SubjectSecondMenuItem getSelectedSubject() {
        return this.selectedSubject;
    }

    public void setSelectedSubject(SubjectSecondMenuItem subjectSecondMenuItem) {
        this.selectedSubject = subjectSecondMenuItem;
    }

    /**
     * Exact, case-sensitive title match. The first match wins, and the result is null when there
     * is no list or no match.
     */
    public SubjectSecondMenuItem getSubjectByName(String str) {
        List<SubjectSecondMenuItem> list = this.secondMenu;
        if (list != null) {
            for (SubjectSecondMenuItem subjectSecondMenuItem : list) {
                if (subjectSecondMenuItem.getSecondMenuTitle() != null && subjectSecondMenuItem.getSecondMenuTitle().equals(str)) {
                    return subjectSecondMenuItem;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Uses the selected subject's id unless it is empty. A null id on the selected subject throws
     * NullPointerException.
     */
    public String getPurposeId() {
        SubjectSecondMenuItem subjectSecondMenuItem = this.selectedSubject;
        return (subjectSecondMenuItem == null || subjectSecondMenuItem.getCallPurposeId().isEmpty()) ? this.callPurposeId : this.selectedSubject.getCallPurposeId();
    }
}
