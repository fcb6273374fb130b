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

/**
 * Turns a map of GMT time strings to centre filters into local dates grouped by day, dropping
 * times earlier than now plus timeOffset hours.
 */
public class CallBackAvailability {
    private static final String FILTER_BOTH = "BOTH";
    private static final String FILTER_GCC = "GCC";
    private static final String FILTER_SCC = "SCC";
    private static final String TAG = "CallBackAvailability";
    /**
     * SimpleDateFormat is not thread-safe. This instance is shared by every call on this object.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private HashMap<String, String> allData;
    private int timeOffset = 0;

    /**
     * With no filters every value is kept. Otherwise the match ignores case, so "gcc" matches GCC.
     */
    private boolean shouldKeepValue(String str, String... strArr) {
        if (strArr != null && strArr.length != 0) {
            for (String str2 : strArr) {
                if (str.equalsIgnoreCase(str2)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public CallBackAvailability(HashMap<String, String> hashMap, int i) {
        this.allData = hashMap;
        this.timeOffset = i;
    }

    /**
     * Returns null when no data was given. The extra date is added even if it is in the past, and
     * it is not converted from GMT.
     */
    private TreeMap<Date, List<Time>> getDates(Date date, String... strArr) {
        if (this.allData == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (Map.Entry<String, String> entry : this.allData.entrySet()) {
            if (shouldKeepValue(entry.getValue(), strArr)) {
                String gmtToLocal = Utils.gmtToLocal(entry.getKey());
                if (isValidTime(gmtToLocal)) {
                    arrayList.add(gmtToLocal);
                }
            }
        }
        if (date != null) {
            String format = this.formatter.format(date);
            if (!arrayList.contains(format)) {
                arrayList.add(format);
            }
        }
        return groupByDate(arrayList);
    }

    /**
     * GCC slots include those marked BOTH.
     */
    public TreeMap<Date, List<Time>> getGCCDates(Date date) {
        return getDates(date, FILTER_GCC, FILTER_BOTH);
    }

    public TreeMap<Date, List<Time>> getSCCDates(Date date) {
        return getDates(date, FILTER_SCC, FILTER_BOTH);
    }

    /**
     * An empty filter array keeps every entry.
     */
    public TreeMap<Date, List<Time>> getAllDates(Date date) {
        return getDates(date, new String[0]);
    }

    private TreeMap<Date, List<Time>> groupByDate(ArrayList<String> arrayList) {
        TreeMap<Date, List<Time>> treeMap = new TreeMap<>();
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                Date parse = this.formatter.parse(it.next());
                // Truncates to midnight so all times on one day share a TreeMap key.
                Date date = new Date(parse.getYear(), parse.getMonth(), parse.getDate());
                Time time = new Time(parse.getHours(), parse.getMinutes(), parse.getSeconds());
                if (treeMap.containsKey(date)) {
                    treeMap.get(date).add(time);
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(time);
                    treeMap.put(date, arrayList2);
                }
            } catch (Exception unused) {
            }
        }
        return getSortedTime(treeMap);
    }

    private TreeMap<Date, List<Time>> getSortedTime(TreeMap<Date, List<Time>> treeMap) {
        if (treeMap == null) {
            return null;
        }
        Iterator<Map.Entry<Date, List<Time>>> it = treeMap.entrySet().iterator();
        while (it.hasNext()) {
            Collections.sort(it.next().getValue());
        }
        return treeMap;
    }

    private boolean isValidTime(String str) {
        try {
            Date parse = this.formatter.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);
            Calendar calendar2 = Calendar.getInstance();
            // With an offset of 2, a slot must start at least two hours from now.
            calendar2.add(Calendar.HOUR_OF_DAY, this.timeOffset);
            if (calendar.getTimeInMillis() >= calendar2.getTimeInMillis()) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.getMessage();
            return false;
        }
    }
}
