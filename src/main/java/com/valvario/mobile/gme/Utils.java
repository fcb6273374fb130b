package com.valvario.mobile.gme;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

    /**
     * The 'Z' is quoted, so it is literal text, not a zone offset. The zone used for parsing and
     * formatting comes only from setTimeZone.
     */
    public static DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Converts a String representation of a date and time from local time to GMT.
     *
     * @param localDateTime The local date and time {@link String}
     *
     * @return The GMT date and time {@link String}
     */
    public static String localToGmt(String localDateTime) {
        String gmtDateTime;

        // The source zone is the device's default zone. For example, 12:00:00.000 local at UTC-5
        // becomes 17:00:00.000 GMT.
        gmtDateTime = convertTimeZone(localDateTime, Calendar.getInstance().getTimeZone(),
                TimeZone.getTimeZone("GMT"));

        return gmtDateTime;
    }

    /**
     * Converts a String representation of a date and time from GMT to local time.
     *
     * @param gmtDateTime The GMT date and time {@link String}
     *
     * @return The local date and time {@link String}
     */
    public static String gmtToLocal(String gmtDateTime) {
        String localDateTime;

        localDateTime = convertTimeZone(gmtDateTime, TimeZone.getTimeZone("GMT"),
                Calendar.getInstance().getTimeZone());

        return localDateTime;
    }

    /**
     * Converts a String representation of a date and time from fromTimeZone to toTimeZone.
     *
     * @param fromDateTime The date and time {@link String} from which will be converted
     * @param fromTimeZone The timezone associated with the fromDateTime
     * @param toTimeZone The {@link TimeZone} to which the fromDateTime will be converted to
     *
     * @return The converted date and time {@link String}
     */
    private static synchronized String convertTimeZone(String fromDateTime, TimeZone fromTimeZone,
            TimeZone toTimeZone) {
        String toDateTime = null;

        // A null input skips conversion and returns null.
        if (fromDateTime != null) {
            Date date;

            // The input is parsed as wall-clock time in fromTimeZone, so this must be set before
            // parse.
            isoFormat.setTimeZone(fromTimeZone);

            try {
                date = isoFormat.parse(fromDateTime);
            } catch (ParseException ex) {
                ex.getMessage();
                // Text that does not match the pattern yields null, not an exception.
                return null;
            }

            // The same instant is re-rendered as wall-clock time in the target zone.
            isoFormat.setTimeZone(toTimeZone);

            toDateTime = isoFormat.format(date);
        }

        return toDateTime;
    }
}
