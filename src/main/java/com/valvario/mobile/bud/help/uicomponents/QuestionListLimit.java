/*
 * Names list-size limits, each with a row count; QuestionAdapter applies only TOP_QUESTIONS as a
 * cap.
 */
package com.valvario.mobile.bud.help.uicomponents;

public enum QuestionListLimit {
    TOP_QUESTIONS(5), SEARCH_SUGGESTIONS(5), PARTIAL_LIST(99);

    private int value;
    private QuestionListLimit(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
