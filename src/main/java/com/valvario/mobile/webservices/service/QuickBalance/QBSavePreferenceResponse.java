/*
 * Parsed reply of the save-preference call. It holds a status string, a time stamp, and boolean
 * flags for card lock, tandc, service availability and whether the update went through.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

public class QBSavePreferenceResponse extends BaseResponse
{
    private String responseStatus;
    private boolean cardLocked;
    private String timeStamp;
    private boolean tandcFound;
    private boolean qbservceAvailable;
    private boolean updateSuccessful;

    /**
     * The flags are primitives, so any flag a reply never sets keeps the Java default of false and
     * reads the same as an explicit false.
     */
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

    /**
     * Returns the JSON produced by GsonStatic instead of the default class-and-hash text, so
     * printing the object shows every field.
     */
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
}
