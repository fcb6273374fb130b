/*
 * Abstract record of one callback held at a call center. It has plain string fields with getters
 * and setters, and two checks on the callback state. Through an abstract method, GCC and SCC
 * report which CallCenterEnum they belong to.
 */
package com.valvario.mobile.gme.models;

public abstract class BaseCCModel {
    private static final String QUEUED = "QUEUED";
    private static final String SCHEDULED = "SCHEDULED";
    /**
     * The fields are protected so subclasses can read them directly; each stays null until its
     * setter runs.
     */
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
     * Exact, case-sensitive comparison with "SCHEDULED". _callback_state must be set first, since
     * a null state throws NullPointerException.
     */
    public boolean isScheduledCallBackState() {
        return this._callback_state.equals(SCHEDULED);
    }

    /**
     * Same rule as isScheduledCallBackState but against "QUEUED"; a state matching neither makes
     * both checks return false.
     */
    public boolean isQueuedCallBackState() {
        return this._callback_state.equals(QUEUED);
    }

    public String getCallPurposeId() {
        return this.CALLPURPOSE_ID;
    }

    public void setCallPurposeId(String callPurposeId) {
        this.CALLPURPOSE_ID = callPurposeId;
    }

    public String getGmsResult() {
        return this.GMS_RESULT;
    }

    public void setGmsResult(String gmsResult) {
        this.GMS_RESULT = gmsResult;
    }

    public String getCallbackReason() {
        return this._callback_reason;
    }

    public void setCallbackReason(String callbackReason) {
        this._callback_reason = callbackReason;
    }

    public String getCallbackState() {
        return this._callback_state;
    }

    public void setCallbackState(String callbackState) {
        this._callback_state = callbackState;
    }

    public String getCustomerNumber() {
        return this._customer_number;
    }

    public void setCustomerNumber(String customerNumber) {
        this._customer_number = customerNumber;
    }

    public String getDesiredTime() {
        return this._desired_time;
    }

    public void setDesiredTime(String desiredTime) {
        this._desired_time = desiredTime;
    }

    public String getExpirationTime() {
        return this._expiration_time;
    }

    public void setExpirationTime(String expirationTime) {
        this._expiration_time = expirationTime;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getServiceName() {
        return this._service_name;
    }

    public void setServiceName(String serviceName) {
        this._service_name = serviceName;
    }

    public String getUrl() {
        return this._url;
    }

    public void setUrl(String url) {
        this._url = url;
    }

    /**
     * Each subclass implements this to tag the record with its call center. Code that holds only a
     * BaseCCModel can use it to learn which center the record came from.
     */
    public abstract CallBackItem.CallCenterEnum getCallCenterEnum();
}
