/*
 * Gson model that holds one string, read from the JSON field named result.
 */
package com.valvario.mobile.alerts.models.stepup_authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoubleOptInResult {
    @Expose
    @SerializedName("result")
    public String result;
}
