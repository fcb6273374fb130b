/*
 * Keeps a date as separate year, month and day strings and builds a Date from them on request.
 */
package com.valvario.mobile.webservices.models.postdated;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class UpcomingDate implements Serializable {

    /**
     * Month is one-based here, so "3" becomes Calendar index 2. The time of day stays at the
     * current time, and a null or non-numeric part throws NumberFormatException.
     */
    public Date convertedDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, Integer.parseInt(year));
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        c.set(Calendar.DATE, Integer.parseInt(day));
        return c.getTime();
    }

    public String year;
    public String month;
    public String day;

}
