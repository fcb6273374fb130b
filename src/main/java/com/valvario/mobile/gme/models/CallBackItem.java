/*
 * Serializable callback entry holding ids, phone numbers, a type, a call center and one Date.
 * setDate passes the formatted value through Utils.localToGmt before storing it. getDate passes
 * the stored value back through Utils.gmtToLocal. Both round-trip through the same string pattern.
 */
package com.valvario.mobile.gme.models;

import com.valvario.mobile.gme.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallBackItem implements Serializable {
    private static final String TAG = "CallBackItem";
    private String id;
    private String phone;
    private CallCenterEnum callCenter;
    private Date date;
    private String subjectMenuItemId;
    private CallBackTypeEnum type;
    private String unformattedPhoneNumber;

    public enum CallBackTypeEnum {
        Schedule,
        Callback,
        Missed,
        Queued
    }

    /**
     * These names match the label strings that CallBackAvailability filters on.
     */
    public enum CallCenterEnum {
        GCC,
        SCC,
        BOTH
    }

    /**
     * Stores date as given, without the localToGmt step that setDate applies.
     */
    public CallBackItem(String id, String subjectMenuItemId, String phone, Date date, CallBackTypeEnum type, CallCenterEnum callCenter, String unformattedPhoneNumber) {
        this.id = id;
        this.subjectMenuItemId = subjectMenuItemId;
        this.phone = phone;
        this.date = date;
        this.type = type;
        this.callCenter = callCenter;
        this.unformattedPhoneNumber = unformattedPhoneNumber;
    }

    public String getId() {
        return this.id;
    }

    public String getSubjectMenuItemId() {
        return this.subjectMenuItemId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getUnformattedPhoneNumber() {
        return this.unformattedPhoneNumber;
    }

    /**
     * Returns a newly parsed Date on each call; if the converted string cannot be parsed, the
     * result is null.
     */
    public Date getDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String localDateTime = Utils.gmtToLocal(simpleDateFormat.format(this.date));
        Date date = null;
        try {
            date = simpleDateFormat.parse(localDateTime);
            return date;
        } catch (ParseException e) {
            e.getMessage();
            return date;
        }
    }

    public CallBackTypeEnum getType() {
        return this.type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * If the converted string cannot be parsed, the previously stored date is kept.
     */
    public void setDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String gmtDateTime = Utils.localToGmt(simpleDateFormat.format(date));
        try {
            this.date = simpleDateFormat.parse(gmtDateTime);
        } catch (ParseException e) {
            e.getMessage();
        }
    }

    public CallCenterEnum getCallCenter() {
        return this.callCenter;
    }

    public void setCallCenter(CallCenterEnum callCenter) {
        this.callCenter = callCenter;
    }
}
