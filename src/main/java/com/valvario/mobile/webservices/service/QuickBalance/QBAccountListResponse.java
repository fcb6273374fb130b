/*
 * Holds the reply of the account-list and save-accounts services: the account list plus status,
 * error and flag fields, each marked as an optional Simple XML element. Getters and setters expose
 * the fields as stored. getFormattedTimeStamp reads timeStamp and turns the server's GMT text into
 * a display string in Toronto time. toString renders the object as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.simpleframework.xml.Element;

/**
 * Response for getAccountList
 */
public class QBAccountListResponse extends BaseResponse {

    private static String TAG = "QBAccountListResponse";


    @Element(required = false)
    private String timeStamp;

    @Element(required = false)
    private String responseStatus;

    @Element(required = false)
    private String error;

    @Element(required = false)
    private String error_description;

    @Element(required = false)
    private List<QBAccount> accountList;

    @Element(required = false)
    private boolean cardLocked;

    @Element(required = false)
    private boolean updateSuccessful;

    @Element(required = false)
    private boolean tandcFound;

    /**
     * Starts true, unlike the other boolean flags, which start false.
     */
    @Element(required = false)
    private boolean qbservceAvailable = true;


    public boolean isUpdateSuccessful() {
        return updateSuccessful;
    }

    public void setUpdateSuccessful(boolean updateSuccessful) {
        this.updateSuccessful = updateSuccessful;
    }

    public boolean isTandcFound() {
        return tandcFound;
    }

    public void setTandcFound(boolean tandcFound) {
        this.tandcFound = tandcFound;
    }

    public boolean isQbservceAvailable() {
        return qbservceAvailable;
    }

    public void setQbservceAvailable(boolean qbservceAvailable) {
        this.qbservceAvailable = qbservceAvailable;
    }

    public List<QBAccount> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<QBAccount> accountList) {
        this.accountList = accountList;
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isCardLocked() {
        return cardLocked;
    }

    public void setCardLocked(boolean cardLocked) {
        this.cardLocked = cardLocked;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return this.error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }


    /**
     * The input must match the pattern "MMM dd,yyyy 'at' hh:mma z" and is parsed with GMT as the
     * zone. For example, a time of 02:30PM GMT comes out as 09:30 AM in Toronto when standard time
     * (UTC-5) applies, and the month is spelled out in full.
     */
    public String getFormattedTimeStamp() {
        String formattedDate = "";
        // Locale.ENGLISH keeps month names and the AM/PM marker in English for both parsing and
        // display, whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy 'at' hh:mma z", Locale.ENGLISH);
        try {
            //Get timestamp from response
            formattedDate = getTimeStamp();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = simpleDateFormat.parse(formattedDate);
            //format date in Eastern time
            TimeZone easternTimeZone = TimeZone.getTimeZone("America/Toronto");
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMMM dd,yyyy 'at' hh:mm a z", Locale.ENGLISH);
            displayDateFormat.setTimeZone(easternTimeZone);
            formattedDate = displayDateFormat.format(date);
        } catch (ParseException e) {

        } catch (Exception e) {

        }
        // formattedDate was set to the raw timestamp before parsing, so any exception leaves that
        // raw value as the result, and a null timestamp returns null.
        return formattedDate;
    }
}
