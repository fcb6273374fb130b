/*
 * Turns a map of timestamp strings to call-center labels into available callback slots grouped by
 * day. getDates keeps entries by label, passes each key through Utils.gmtToLocal and drops slots
 * earlier than now plus timeOffset hours. It can add one given date, then hands the strings to
 * groupByDate, which parses them into a sorted map of days to sorted times. The GCC, SCC and
 * all-dates methods differ only in the labels they keep.
 */
package com.valvario.mobile.gme.models;

import com.valvario.mobile.gme.Utils;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CallBackAvailability {
    private static final String FILTER_BOTH = "BOTH";
    private static final String FILTER_GCC = "GCC";
    private static final String FILTER_SCC = "SCC";
    private static final String TAG = "CallBackAvailability";
    /**
     * The pattern reads Z as a literal character, so strings are formatted and parsed in the
     * device's default time zone.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private HashMap<String, String> allData;
    private int timeOffset = 0;

    /**
     * A null or empty filter list keeps everything. Otherwise the value must equal one filter
     * ignoring case, so "both" passes both getGCCDates and getSCCDates. When filters are given,
     * the value must be non-null.
     */
    private boolean shouldKeepValue(String value, String... filters) {
        if (filters != null && filters.length != 0) {
            for (String filter : filters) {
                if (value.equalsIgnoreCase(filter)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public CallBackAvailability(HashMap<String, String> allData, int timeOffset) {
        this.allData = allData;
        this.timeOffset = timeOffset;
    }

    private TreeMap<Date, List<Time>> getDates(Date date, String... filters) {
        if (this.allData == null) {
            return null;
        }
        ArrayList<String> localTimes = new ArrayList<>();
        for (Map.Entry<String, String> entry : this.allData.entrySet()) {
            if (shouldKeepValue(entry.getValue(), filters)) {
                String localTime = Utils.gmtToLocal(entry.getKey());
                if (isValidTime(localTime)) {
                    localTimes.add(localTime);
                }
            }
        }
        // The given date skips conversion and the isValidTime check, so it appears even inside the
        // offset window. The contains test stops a second copy when it already matches a slot
        // string.
        if (date != null) {
            String formattedDate = this.formatter.format(date);
            if (!localTimes.contains(formattedDate)) {
                localTimes.add(formattedDate);
            }
        }
        return groupByDate(localTimes);
    }

    public TreeMap<Date, List<Time>> getGCCDates(Date date) {
        return getDates(date, FILTER_GCC, FILTER_BOTH);
    }

    public TreeMap<Date, List<Time>> getSCCDates(Date date) {
        return getDates(date, FILTER_SCC, FILTER_BOTH);
    }

    public TreeMap<Date, List<Time>> getAllDates(Date date) {
        // The empty array reaches shouldKeepValue with length zero, so every label is kept.
        return getDates(date, new String[0]);
    }

    private TreeMap<Date, List<Time>> groupByDate(ArrayList<String> localTimes) {
        TreeMap<Date, List<Time>> timesByDate = new TreeMap<>();
        Iterator<String> it = localTimes.iterator();
        while (it.hasNext()) {
            try {
                Date dateTime = this.formatter.parse(it.next());
                // Dropping the time of day forms the key, so a 09:30 slot and a 14:00 slot on the
                // same day share one entry. Strings that fail to parse are skipped by the catch.
                Date date = new Date(dateTime.getYear(), dateTime.getMonth(), dateTime.getDate());
                Time time = new Time(dateTime.getHours(), dateTime.getMinutes(), dateTime.getSeconds());
                if (timesByDate.containsKey(date)) {
                    timesByDate.get(date).add(time);
                } else {
                    ArrayList times = new ArrayList();
                    times.add(time);
                    timesByDate.put(date, times);
                }
            } catch (Exception ignored) {
            }
        }
        return getSortedTime(timesByDate);
    }

    private TreeMap<Date, List<Time>> getSortedTime(TreeMap<Date, List<Time>> timesByDate) {
        if (timesByDate == null) {
            return null;
        }
        Iterator<Map.Entry<Date, List<Time>>> it = timesByDate.entrySet().iterator();
        while (it.hasNext()) {
            // Each Time was built from hours, minutes and seconds alone, so sorting puts each
            // day's list in clock order.
            Collections.sort(it.next().getValue());
        }
        return timesByDate;
    }

    private boolean isValidTime(String localTime) {
        try {
            Date slotTime = this.formatter.parse(localTime);
            Calendar slotCalendar = Calendar.getInstance();
            slotCalendar.setTime(slotTime);
            Calendar earliestCalendar = Calendar.getInstance();
            // With an offset of 2, a slot must start at least two hours from now.
            earliestCalendar.add(Calendar.HOUR_OF_DAY, this.timeOffset);
            if (slotCalendar.getTimeInMillis() >= earliestCalendar.getTimeInMillis()) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.getMessage();
            return false;
        }
    }
}
