/*
 * Represents a processing centre by its code string, with shared instances for the four known
 * codes. The is-methods compare that string with the codes, and equality, hashing and toString all
 * follow it.
 */
package com.valvario.mobile.bud.profile;

/**
 * The &lt;code&gt;ProcessingCentreImpl&lt;/code&gt; class is the data type that can be used to represent a
 * processing centre.
 */
public final class ProcessingCentreImpl implements ProcessingCentre {

    private static final long serialVersionUID = 636481078349655269L;
    /**
     * Shared instances that ProcessingCentreRouter returns.
     */
    public static final ProcessingCentreImpl OCC = new ProcessingCentreImpl(OCC_STRING), BCCC = new ProcessingCentreImpl("BCCC"), QCC = new ProcessingCentreImpl(QCC_STRING), UNKOWN = new ProcessingCentreImpl(UNKNOWN_STRING);

    public String processingCentre = UNKNOWN_STRING;

    public ProcessingCentreImpl(String processingCentre) {
        this.processingCentre = processingCentre;
    }

    @Override
    public final boolean isBCCC() {
        return processingCentre.equals(BCCC_STRING);
    }

    @Override
    public final boolean isOCC() {
        return processingCentre.equals(OCC_STRING);
    }

    @Override
    public final boolean isQCC() {
        return processingCentre.equals(QCC_STRING);
    }

    @Override
    public final boolean isUnkown() {
        // True for the UNKNOWN code and for any string that matches none of the three centres,
        // e.g. "XYZ".
        return (processingCentre.equals(UNKNOWN_STRING) || (!isBCCC() && !isOCC() && !isQCC()));
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ProcessingCentre) {
            ProcessingCentre processingCentre = (ProcessingCentre) o;
            // Equality is by centre, not by class: this side's exact code must match, and the
            // other side is asked through its is-method. So UNKOWN equals any centre whose
            // isUnkown is true, such as one built from "XYZ".
            if ((this.processingCentre.equals(BCCC_STRING) && processingCentre.isBCCC()) || (this.processingCentre.equals(OCC_STRING) && processingCentre.isOCC())
                    || (this.processingCentre.equals(QCC_STRING) && processingCentre.isQCC()) || (this.processingCentre.equals(UNKNOWN_STRING) && processingCentre.isUnkown())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash comes from the code string alone.
        result = prime * result + ((processingCentre == null) ? 0 : processingCentre.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return processingCentre;
    }
}
