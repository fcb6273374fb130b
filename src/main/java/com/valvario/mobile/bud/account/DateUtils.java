/*
 * Turns dates into display strings using format patterns taken from Android string resources, and
 * builds a day, month-name and year form by hand when the default locale is Canadian French.
 * formatAsOfDateTime parses a timestamp string, reuses formatDate for the date part, then appends
 * a localized label, the time and the short name of the device's time zone. formatHeaderDate
 * chooses its path from CurrencyFormat's locale rather than the default locale.
 */
package com.valvario.mobile.bud.account;

import android.content.Context;
import android.content.res.Resources;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.shared.CurrencyFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {


    public static String formatDate(Resources resource, Date date) {
        String formatedDate = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String formatter =  resource.getString(R.string.format);
        String formatter2 =  resource.getString(R.string.dateformat);
        DateFormat df = new SimpleDateFormat(formatter);
        DateFormat sdf = new SimpleDateFormat(formatter2);
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 value passed to the shared
        // getMonthName; March is 2 and becomes 3.
        String str= com.valvario.mobile.shared.DateUtils.getMonthName(resource, c.get(c.MONTH)+1);
        // An exact Locale match, so only fr_CA takes this branch; plain French or any other locale
        // uses the resource pattern.
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
            DecimalFormat decim = new DecimalFormat("00");

            int day=date.getDate();
            // Date.getYear counts from 1900, so a 2024 date gives 124 and becomes 2024; the day
            // pads to two digits through the "00" format, so 5 becomes "05" before the month name
            // and year, then everything is upper-cased.
            int year=(date.getYear())+1900;
            formatedDate =decim.format(day)+" "+str+" "+(year);
            formatedDate = formatedDate.toUpperCase();
        }else{
            formatedDate = df.format(date);	        }

        return formatedDate;
    }

    /**
     * In Canadian French the given pattern is not used and the result is only the padded day and
     * upper-cased month name, with no year.
     */
    public static String formatDateWithPattern(Resources resource, Date date, String pAttern) {
        String formatedDate = "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DateFormat df = new SimpleDateFormat(pAttern);
        String str= com.valvario.mobile.shared.DateUtils.getMonthName(resource, c.get(c.MONTH)+1);
        if (Locale.getDefault().equals(Locale.CANADA_FRENCH)) {
            DecimalFormat decim = new DecimalFormat("00");

            int day=date.getDate();
            int year=(date.getYear())+1900;
            formatedDate =decim.format(day)+" "+str;
            formatedDate = formatedDate.toUpperCase();
        }else{
            formatedDate = df.format(date);
        }

        return formatedDate;
    }


    public static String formatHeaderDate(Context context, Date dateObj) {

        String dateString = null;
        // Compared by reference, so the pattern output is used unchanged only when getLocale
        // returns the Locale.CANADA instance itself.
        if(CurrencyFormat.getLocale() == Locale.CANADA) {
            DateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.header_date_format));
            dateString = dateFormat.format(dateObj);
        } else {
            DateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.header_date_format));
            dateString = dateFormat.format(dateObj).replace(".", "");
            // Takes the word between the first and second spaces as the month and swaps it for its
            // first three letters upper-cased, e.g. "5 mars 2024" becomes "5 MAR 2024"; fewer than
            // two spaces or a month shorter than three letters makes substring throw.
            String monthName = dateString.substring(dateString.indexOf(" ")+1, dateString.indexOf(" ", dateString.indexOf(" ")+1));
            dateString = dateString.replace(monthName, monthName.toUpperCase().substring(0, 3));
        }

        return dateString;
    }

    public static String formatAsOfDateTime(Resources resource, String asOf) throws ParseException
    {
        String formatter =  resource.getString(R.string.timeformat);
        String formatter2 =  resource.getString(R.string.time);
        DateFormat df = new SimpleDateFormat(formatter);
        DateFormat sdf = new SimpleDateFormat(formatter2);
        // Throws ParseException when asOf does not match the timeformat resource pattern.
        Date date = df.parse(asOf);
        GregorianCalendar calender= new GregorianCalendar();
        calender.setTime(date);
        // The calendar uses the device's default zone, and false asks for the standard-time short
        // name even during daylight time.
        String display = calender.getTimeZone().getDisplayName(false,TimeZone.SHORT);
        String formattedDate=formatDate(resource,date);
        StringBuilder newdate= new StringBuilder();
        if(Locale.getDefault().equals(Locale.CANADA_FRENCH)){
            newdate=newdate.append(formattedDate).append(" ").append(resource.getString(R.string.available_credit_as_At)).append(" ");
            formatter =  resource.getString(R.string.time);
            sdf = new SimpleDateFormat(formatter);
            calender.setTime(date);
            String time = sdf.format(date);
            newdate.append(time).append(" ").append(display);

        }else {
            formatter = resource.getString(R.string.time);
            sdf = new SimpleDateFormat(formatter);
            calender.setTime(date);
            String date1 = sdf.format(date);
            // Expects the time and the AM/PM marker separated by a space, as in "10:30 PM"; with
            // no space, index 1 is out of bounds, and a marker other than AM or PM is kept as is.
            String[] splitDate = date1.split(" ");
            if (splitDate[1].equalsIgnoreCase("PM"))
                splitDate[1] = resource.getString(R.string.pm);
            else if (splitDate[1].equalsIgnoreCase("AM"))
                splitDate[1] = resource.getString(R.string.am);
            newdate = newdate.append(formattedDate).append(" ").append(resource.getString(R.string.available_credit_as_At)).append(" ");
            newdate.append(splitDate[0]).append(" ").append(splitDate[1]).append(" ").append(display);
        }
        return newdate.toString();
    }

    /**
     * A date and time of day in the device's formats, e.g. "Mar 5, 2024 at 10:30 AM".
     */
    public static String formatDateTime(Context context, Date date) {
        // Joins the device's medium date format and time format with a literal " at ".
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date) + " at "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }





}
