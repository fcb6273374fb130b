package com.valvario.mobile.gme.models;

/**
 * Shared fields of a callback record. Subclasses only fix which call centre it belongs to.
 */
public abstract class BaseCCModel {
    private static final String QUEUED = "QUEUED";
    private static final String SCHEDULED = "SCHEDULED";
    protected String CALLPURPOSE_ID;
    protected String GMS_RESULT;
    protected String _callback_reason;
    protected String _callback_state;
    protected String _customer_number;
    protected String _desired_time;
    protected String _expiration_time;
    protected String _id;
    protected String _service_name;
    protected String _url;

    /**
     * Throws NullPointerException if the state was never set. The comparison is case-sensitive.
     */
    public boolean isScheduledCallBackState() {
        return this._callback_state.equals(SCHEDULED);
    }

    /**
     * Same null and case rules as isScheduledCallBackState.
     */
    public boolean isQueuedCallBackState() {
        return this._callback_state.equals(QUEUED);
    }

    public String getCallPurposeId() {
        return this.CALLPURPOSE_ID;
    }

    public void setCallPurposeId(String str) {
        this.CALLPURPOSE_ID = str;
    }

    public String getGmsResult() {
        return this.GMS_RESULT;
    }

    public void setGmsResult(String str) {
        this.GMS_RESULT = str;
    }

    public String getCallbackReason() {
        return this._callback_reason;
    }

    public void setCallbackReason(String str) {
        this._callback_reason = str;
    }

    public String getCallbackState() {
        return this._callback_state;
    }

    public void setCallbackState(String str) {
        this._callback_state = str;
    }

    public String getCustomerNumber() {
        return this._customer_number;
    }

    public void setCustomerNumber(String str) {
        this._customer_number = str;
    }

    public String getDesiredTime() {
        return this._desired_time;
    }

    public void setDesiredTime(String str) {
        this._desired_time = str;
    }

    public String getExpirationTime() {
        return this._expiration_time;
    }

    public void setExpirationTime(String str) {
        this._expiration_time = str;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String str) {
        this._id = str;
    }

    public String getServiceName() {
        return this._service_name;
    }

    public void setServiceName(String str) {
        this._service_name = str;
    }

    public String getUrl() {
        return this._url;
    }

    public void setUrl(String str) {
        this._url = str;
    }

    /**
     * Each subclass returns a fixed value: GCC or SCC.
     */
    public abstract CallBackItem.CallCenterEnum getCallCenterEnum();
}
