/*
 * Holds the values for one alert preference update and maps them onto ${...} placeholder keys. The
 * constructor is private, so outside code uses the four static factories. Each factory stamps the
 * current time as the record date and as its section's date, and sets a PreferenceType.
 * getValueMap always writes the surrogate id and record date, then only the keys of the section
 * that matches the type, so the sections the factory left null are never emitted. getHeaderMap
 * returns the same content type and Update action that UpdateAlertBaseService sets.
 */
package com.valvario.mobile.alerts.services.UpdateAlertPreferene;

import android.support.annotation.NonNull;

import com.valvario.mobile.alerts.PreferenceType;
import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateAlertsPrefRequest implements RequestData {

    /**
     * The keys that getValueMap writes. These fields are public, static and non-final, so
     * reassigning one changes the keys of every later map. Matching is on the exact text,
     * including the Modifed spelling in several tokens.
     */
    public static String surrogateIdPlaceholder = "${SurrogateId}";
    public static String recordLastModifiedPlaceholder = "${Record_Last_Modified_Date}";
    public static String mobileNumberPlaceholder = "${Mobile_Number}";
    public static String mobileNumberLastModifiedPlaceholder = "${Mobile_Number_Last_Modifed_Date}";
    public static String emailAddressPlaceholder = "${Email_Address}";
    public static String emailAddressLastModifiedPlaceholder = "${Email_Address_Last_Modifed_Date}";
    public static String doNotDisturbPlaceholder = "${Do_Not_Disturb}";
    public static String doNotDisturbBeginTimePlaceholder = "${Do_Not_Disturb_Begin_Time}";
    public static String doNotDisturbEndTimePlaceholder = "${Do_Not_Disturb_End_Time}";
    public static String doNotDisturbTimezonePlaceholder = "${Do_Not_Disturb_Timezone}";
    public static String doNotDisturbLastModifiedPlaceholder = "${Do_Not_Disturb_Last_Modifed_Date}";
    public static String suspendAlertsPlaceholder = "${Suspend_Alerts}";
    public static String suspendAlertsStartDatePlaceholder = "${Suspend_Alerts_Start_Date}";
    public static String suspendAlertsEndDatePlaceholder = "${Suspend_Alerts_End_Date}";
    public static String suspendAlertsLastModifiedPlaceholder = "${Suspend_Alerts_Last_Modifed_Date}";

    /**
     * Every value is kept as a string, even the flags and times, so each one is written into the
     * map unchanged.
     */
    private String surrogateId;
    private String recordLastModified;
    private String mobileNumber;
    private String mobileNumberLastModified;
    private String emailAddress;
    private String emailAddressLastModified;
    private String doNotDisturb;
    private String doNotDisturbBeginTime;
    private String doNotDisturbEndTime;
    private String doNotDisturbTimezone;
    private String doNotDisturbLastModified;
    private String suspendAlerts;
    private String suspendAlertsStartDate;
    private String suspendAlertsEndDate;
    private String suspendAlertsLastModified;
    /**
     * Chooses which section getValueMap emits. Switching on a null enum throws
     * NullPointerException, hence the NonNull on the constructor parameter.
     */
    private PreferenceType preferenceType;

    /**
     * All fifteen strings are filled by position, so each factory must pass them in exactly this
     * order, with null for the sections it does not set.
     */
    private UpdateAlertsPrefRequest(String surrogateId, String recordLastModified, String mobileNumber, String mobileNumberLastModified,
                                    String emailAddress, String emailAddressLastModified, String doNotDisturb, String doNotDisturbBeginTime,
                                    String doNotDisturbEndTime,String doNotDisturbTimezone,
                                    String doNotDisturbLastModified, String suspendAlerts, String suspendAlertsStartDate,
                                    String suspendAlertsEndDate, String suspendAlertsLastModified, @NonNull PreferenceType preferenceType) {

        this.surrogateId = surrogateId;
        this.recordLastModified = recordLastModified;
        this.mobileNumber = mobileNumber;
        this.mobileNumberLastModified = mobileNumberLastModified;
        this.emailAddress = emailAddress;
        this.emailAddressLastModified = emailAddressLastModified;
        this.doNotDisturb = doNotDisturb;
        this.doNotDisturbBeginTime = doNotDisturbBeginTime;
        this.doNotDisturbEndTime = doNotDisturbEndTime;
        this.doNotDisturbTimezone = doNotDisturbTimezone;
        this.doNotDisturbLastModified = doNotDisturbLastModified;
        this.suspendAlerts = suspendAlerts;
        this.suspendAlertsStartDate = suspendAlertsStartDate;
        this.suspendAlertsEndDate = suspendAlertsEndDate;
        this.suspendAlertsLastModified = suspendAlertsLastModified;
        this.preferenceType = preferenceType;
    }

    @Override
    public String toString() {
        // Renders the fields as JSON through GsonStatic instead of listing them by hand.
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        // A new HashMap on every call, so changing the returned map does not affect later calls.
        Map<String,String> map = new HashMap<>();
        // Written for every type. HashMap accepts null values, so a null surrogateId is stored as
        // a null entry.
        map.put(surrogateIdPlaceholder, surrogateId);
        map.put(recordLastModifiedPlaceholder, recordLastModified);
        // Entry counts by type: NUMBER and EMAIL give four (the two common entries plus two), DND
        // gives seven (plus five), and SUSPEND gives six (plus four).
        switch (preferenceType){
            case NUMBER:
                map.put(mobileNumberPlaceholder, mobileNumber);
                map.put(mobileNumberLastModifiedPlaceholder, mobileNumberLastModified);
                break;
            case EMAIL:
                map.put(emailAddressPlaceholder, emailAddress);
                map.put(emailAddressLastModifiedPlaceholder, emailAddressLastModified);
                break;


            case DND:
                map.put(doNotDisturbPlaceholder, doNotDisturb);
                map.put(doNotDisturbBeginTimePlaceholder, doNotDisturbBeginTime);
                map.put(doNotDisturbEndTimePlaceholder, doNotDisturbEndTime);
                map.put(doNotDisturbTimezonePlaceholder, doNotDisturbTimezone);
                map.put(doNotDisturbLastModifiedPlaceholder, doNotDisturbLastModified);
                break;
            case SUSPEND:
                map.put(suspendAlertsPlaceholder, suspendAlerts);
                map.put(suspendAlertsStartDatePlaceholder, suspendAlertsStartDate);
                map.put(suspendAlertsEndDatePlaceholder, suspendAlertsEndDate);
                map.put(suspendAlertsLastModifiedPlaceholder, suspendAlertsLastModified);
                break;
                // Any type not listed above yields only the two common entries.
                default: break;

        }
        return map;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        // A new map on every call holding the same two values that
        // UpdateAlertBaseService.createHeaders adds.
        Map<String,String> map = new HashMap<>();
        map.put("Content-Type", "text/xml; charset=utf-8");
        map.put("SOAPAction", "Update");
        return map;
    }

    /**
     * Uses one formatted time for both the record date and the number's modification date; every
     * other section stays null.
     */
    public static UpdateAlertsPrefRequest createNumberUpdate(String surrogateId, String mobileNumber) {
        String currentDate = formatCurrentDate();
        return new UpdateAlertsPrefRequest(surrogateId, currentDate, mobileNumber, currentDate,
                null, null, null, null, null, null, null, null, null,null, null, PreferenceType.NUMBER);
    }

    /**
     * Same pattern as the number factory: one timestamp for the record and email dates, and only
     * the email section filled.
     */
    public static UpdateAlertsPrefRequest createEmailUpdate(String surrogateId, String emailAddress) {
        String currentDate = formatCurrentDate();
        return new UpdateAlertsPrefRequest(surrogateId, currentDate, null, null, emailAddress,
                currentDate, null, null, null, null, null, null, null, null, null, PreferenceType.EMAIL);
    }


    /**
     * Fills the DND section: the flag, begin time, end time and timezone are passed through as
     * given, and the section date is the shared timestamp.
     */
    public static UpdateAlertsPrefRequest createDndUpdate(String surrogateId, boolean doNotDisturb, String doNotDisturbBeginTime,
                                                          String doNotDisturbEndTime, String doNotDisturbTimezone) {
        String currentDate = formatCurrentDate();
        // The boolean is sent as the text True or False, so true becomes True.
        String enabled = doNotDisturb ? "True" : "False";
        return new UpdateAlertsPrefRequest(surrogateId, currentDate, null, null, null, null,enabled,
                doNotDisturbBeginTime, doNotDisturbEndTime, doNotDisturbTimezone, currentDate, null, null, null, null, PreferenceType.DND);
    }


    /**
     * Fills the suspend section with the flag text and the given start and end dates.
     */
    public static UpdateAlertsPrefRequest createSuspendUpdate(String surrogateId, boolean suspendAlerts, String suspendAlertsStartDate,
                                                              String suspendAlertsEndDate) {
        String currentDate = formatCurrentDate();
        String enabled = suspendAlerts ? "True" : "False";
        // The suspend modification date comes from a second formatCurrentDate call. If the minute
        // rolls over between the two calls, it differs from the record date by one minute.
        return new UpdateAlertsPrefRequest(surrogateId, currentDate, null, null, null, null, null,
                null, null, null, null, enabled , suspendAlertsStartDate, suspendAlertsEndDate, formatCurrentDate(), PreferenceType.SUSPEND);
    }

    private static String formatCurrentDate() {
        Date currentTime = new Date();
        // HH is the 24-hour hour while a still adds an AM/PM marker, so an afternoon time prints
        // like 14:30 PM. The Canadian locale gives English month names, and the formatter uses the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm a", Locale.CANADA);
        return sdf.format(currentTime);
    }

}
