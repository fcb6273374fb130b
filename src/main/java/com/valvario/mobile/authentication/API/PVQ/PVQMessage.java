package com.valvario.mobile.authentication.API.PVQ;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Result of requestPvq; date is filled only through parseDate.
 */
public class PVQMessage extends BaseMessage {
    public PVQResponseCode responseCode;
    public String pvqQuestion;
    public String pvqAnswer;
    public String pvqStatus;
    public Date date;

    /**
     * Null input is not handled here: replace throws a NullPointerException, which is not a
     * ParseException and is not caught.
     */
    public final void parseDate(String rawDate) {
        Date parsed = null;
        // For example "Monday, 3 Mar 2014 at 9:5:7 EST" becomes "Monday, 3 Mar 2014 9:5:7 EST"
        // before parsing; k means hour 1 to 24.
        String webServiceDateFormat = "EEEE, d MMM yyyy k:m:s zzz"; // simple date format to parse the date from the service
        try {
            // hack on the date string coming from the service, because we need to remove "at"
            rawDate = rawDate.replace(" at ", " ");

            // using simple date format to parse the date
            DateFormat formatter = new SimpleDateFormat(webServiceDateFormat, Locale.CANADA);
            // Locale.CANADA fixes the English day and month names whatever the device locale is.
            parsed = formatter.parse(rawDate);
        } catch (ParseException exception) {
            // an unparseable date leaves the date null
        }
        // Always overwrites date, so a failed parse clears any earlier value.
        this.date = parsed;
    }

    @Override
    public String toString() {
        // Serialises every public field, including pvqAnswer.
        return GsonStatic.toJson(this);
    }
}
