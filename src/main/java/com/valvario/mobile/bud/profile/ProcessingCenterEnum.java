/*
 * Pairs each processing centre code with the time zone used for that centre's local clock.
 */
package com.valvario.mobile.bud.profile;

import java.util.TimeZone;

public enum ProcessingCenterEnum {

    BCCC("BCCC", TimeZone.getTimeZone("America/Vancouver")),
    OCC("OCC", TimeZone.getTimeZone("America/Toronto")),
    QCC("QCC", TimeZone.getTimeZone("America/Montreal")),
    /**
     * UNKNOWN uses the same zone as OCC.
     */
    UNKNOWN("UNKNOWN", TimeZone.getTimeZone("America/Toronto"));

    private String value;
    private TimeZone tz;

    ProcessingCenterEnum(String string, TimeZone tz) {
        this.value = string;
        this.tz = tz;
    }

    public final String getValue() {
        return value;
    }

    public final TimeZone getTimeZone() {
        return tz;
    }
}
