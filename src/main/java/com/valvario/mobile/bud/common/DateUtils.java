/*
 * Date helpers that compare date parts given as strings with the device's current date, convert
 * date strings between SimpleDateFormat patterns, and build a display label whose pattern depends
 * on whether a parsed date is today, in the current year or earlier. On bad input, reformatDate
 * and getRelativeDateLabel fall back instead of throwing: the first returns its input as it was,
 * the second returns an empty string.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Compares unpadded numbers as text, with the month made 1-based because Calendar.MONTH starts
     * at 0, so on March 5 only "3" and "5" match, not "03" or "05"; today is taken in the device's
     * default time zone.
     */
    public static boolean isToday(String year, String month, String day) {
        //Get today's date
        final Calendar calendar = Calendar.getInstance();
        final String todayYear = String.valueOf(calendar.get(Calendar.YEAR));
        final String todayMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        final String todayDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        return year.equals(todayYear) && month.equals(todayMonth) && day.equals(todayDay);
    }

    /**
     * Builds a new formatter on each call with the device's default locale and time zone, since no
     * Locale is passed.
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdfOutput = new SimpleDateFormat(format);
        return sdfOutput.format(date);
    }

    public static String reformatDate(String originalDate, String originalFormat, String newFormat) {
        String formattedDate;
        try {
            // Any exception in parsing or formatting, including a bad pattern, sends back
            // originalDate, so a failure shows the input text as it was.
            Date currentDate = Utils.parseDate(originalFormat, originalDate, Locale.CANADA);
            formattedDate = formatDate(currentDate, newFormat);
        } catch (Exception e) {
            return originalDate;
        }

        return formattedDate;
    }

    public static String getRelativeDateLabel(Context context, String inputDateFormat, String inputDate) {

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputDateFormat, CurrencyFormat.getLocale());
        // The input text is read at a fixed GMT-6 offset, while the today and year checks below
        // use Calendar instances in the device's default time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT-6"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(inputDate);
        } catch (ParseException e) {
            // ignore
        }

        // A ParseException leaves date null, so unparseable input gives an empty label rather than
        // an error.
        if (date == null) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final Calendar currentDate = Calendar.getInstance();

        if (calendar == null || currentDate == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        String dateString = "";
        // same era, year and day of year means the date is today
        if (calendar.get(Calendar.ERA) == currentDate.get(Calendar.ERA)
                && calendar.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)) {
            // Same day: the date is formatted with the current-day pattern from string resources.
            dateString = formatDate(date, context.getString(R.string.alert_date_current_day));
        } else {
            if (date == null) {
                throw new IllegalArgumentException("The dates must not be null");
            }
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            final Calendar todayCalender = Calendar.getInstance();

            // Not today: a date in the current calendar year uses the current-year pattern and any
            // other year the previous-year pattern, both through the account package's formatter
            // with the app resources.
            if (cal.get(Calendar.YEAR) == todayCalender.get(Calendar.YEAR)) {
                dateString = com.valvario.mobile.bud.account.DateUtils.formatDateWithPattern(context.getResources(), date, context.getResources().getString(R.string.alert_date_current_year));
            } else {
                dateString = com.valvario.mobile.bud.account.DateUtils.formatDateWithPattern(context.getResources(), date, context.getResources().getString(R.string.alert_date_previous_year));
            }
        }

        return dateString;
    }

}
