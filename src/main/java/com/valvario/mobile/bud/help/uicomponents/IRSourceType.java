/*
 * Gives each suggestion source kind a fixed integer code from 1 to 9, which getSourceValue
 * returns.
 */
package com.valvario.mobile.bud.help.uicomponents;

public enum IRSourceType {
    SourceManual(1), SourceRelatedEntry(2), SourcePartialMatch(3), SourceTop(4), SourceEmbedded(5), SourceBrowse(6), SourceExternal(7), SourceUndertermined(8), SourceISuggest(9);

    int sourceValue;
    private IRSourceType(int sourceValue) {
        this.sourceValue = sourceValue;
    }

    public final int getSourceValue() {
        return this.sourceValue;
    }
}
