/*
 * Holds a user's delivery preferences: contact details, a do-not-disturb window and an alert
 * suspension period. These are copied from an AlertResults in the constructor and can then be
 * edited through setters. populateFields reads the results in one pass. The setters change only
 * this object and never write back to the held AlertResults. If the results are null, every field
 * keeps its Java default, meaning false flags and null strings.
 */
package com.valvario.mobile.alerts.models.alert_prefs;

import android.text.TextUtils;

import com.valvario.mobile.alerts.models.alertlist.AlertResults;

import java.io.Serializable;

public class AlertPrefs implements Serializable {

    AlertResults           alertResults;
    boolean isDND;
    boolean isSuspended;
    String dndTimezone;
    String dndStopTime;
    String dndRestartTime;
    String email;
    String phoneNumber;
    String suspendedAlertStopDate;
    String suspendedAlertRestartDate;
    String surrogateId;


    public AlertPrefs (AlertResults alertResultsIn){
        alertResults = alertResultsIn;
        populateFields();

    }

    public void populateFields(){

       if (alertResults != null){

           surrogateId = alertResults.getSurrogateId();

           String tempPhone = alertResults.getPhoneNumber();
           // Only the first character is removed, and only when it is 1. For example, 14165551234
           // becomes 4165551234, while 4165551234 is kept as is.
           if (tempPhone != null && !TextUtils.isEmpty(tempPhone)) {
               if (tempPhone.startsWith("1")) {
                   tempPhone = tempPhone.substring(1);
               }
           }
           // A null phone or email becomes an empty string, so right after construction with
           // non-null results these getters return "" rather than null.
           phoneNumber = tempPhone != null? tempPhone: "";

           email = alertResults.getEmailAddress()!= null? alertResults.getEmailAddress(): "";

           // Each flag is true only for a case-insensitive "true"; null or any other text gives
           // false.
           isDND = alertResults.getDoNotDisturb()!= null? Boolean.parseBoolean(alertResults.getDoNotDisturb()) : false;

           // The DND times, timezone and suspension dates are copied as raw strings without
           // validation, and are null when absent.
           dndStopTime = alertResults.getDoNotDisturbBeginTime();

           dndRestartTime = alertResults.getDoNotDisturbEndTime();

           dndTimezone = alertResults.getDoNotDisturbTimezone();

           isSuspended = alertResults.getSuspendAlerts()!= null? Boolean.parseBoolean(alertResults.getSuspendAlerts()) : false;

           suspendedAlertStopDate = alertResults.getSuspendAlertsStartDate();

           suspendedAlertRestartDate = alertResults.getSuspendAlertsEndDate();

       }
    }



    public boolean isSuspended() {
        return isSuspended;
    }
    public void setSuspended(boolean suspended) {
        isSuspended = suspended;
    }
    public boolean isDND() {
        return isDND;
    }
    public void setDND(boolean DND) {
        isDND = DND;
    }

    public String getSuspendedAlertRestartDate() {
        return suspendedAlertRestartDate;
    }
    public void setSuspendedAlertRestartDate(String suspendedAlertRestartDate) {
        this.suspendedAlertRestartDate = suspendedAlertRestartDate;
    }
    public String getSuspendedAlertStopDate() {
        return suspendedAlertStopDate;
    }
    public void setSuspendedAlertStopDate(String suspendedAlertStopDate) {
        this.suspendedAlertStopDate = suspendedAlertStopDate;
    }
    public String getDndRestartTime() {
        return dndRestartTime;
    }
    public void setDndRestartTime(String dndRestartTime) {
        this.dndRestartTime = dndRestartTime;
    }
    public String getDndStopTime() {
        return dndStopTime;
    }
    public void setDndStopTime(String dndStopTime) {
        this.dndStopTime = dndStopTime;
    }
    public String getDndTimezone() {
        return dndTimezone;
    }
    public void setDndTimezone(String dndTimezone) {
        this.dndTimezone = dndTimezone;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public AlertResults getAlertResults() {
        return alertResults;
    }


    public String getSurrogateId() {
        return surrogateId;
    }
    public void setSurrogateId(String surrogateId) {
        this.surrogateId = surrogateId;
    }
}
