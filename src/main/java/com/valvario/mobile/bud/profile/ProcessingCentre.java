/*
 * Defines the four processing centre codes, as strings and as integers, and a test for each
 * centre.
 */
package com.valvario.mobile.bud.profile;

import java.io.Serializable;

public interface ProcessingCentre extends Serializable {

    public static final String OCC_STRING = "OCC", BCCC_STRING = "BCCC", QCC_STRING = "QCC", UNKNOWN_STRING = "UNKNOWN";
    /**
     * ProcessingCentreRouter matches these integers against two digits of a client id.
     */
    public static final Integer OCC_INTEGER = new Integer(2), BCCC_INTEGER = new Integer(1), QCC_INTEGER = new Integer(3), UNKNOWN_INTEGER = new Integer(0);

    public boolean isBCCC();

    public boolean isOCC();

    public boolean isQCC();

    public boolean isUnkown();

}
