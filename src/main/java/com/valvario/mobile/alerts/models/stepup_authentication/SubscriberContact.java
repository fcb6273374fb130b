/*
 * Gson model that holds one string, read from the JSON field named status.
 */
package com.valvario.mobile.alerts.models.stepup_authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriberContact {
    @Expose
    @SerializedName("status")
    public String status;
}
