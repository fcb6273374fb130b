/*
 * Gson model of the token reply, read directly by TokenService's handler.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvario.mobile.shared.parser.BaseResponse;

/**
 * Step-up token reply; expiresIn is the token's lifetime in seconds.
 */
public class TokenResponse extends BaseResponse {
    /**
     * Package-private, so the handler in this package reads the field directly.
     */
    @SerializedName(value = "accessToken")
    @Expose
    String accessToken;

    /**
     * A reply without expiresIn leaves this at 0.
     */
    @SerializedName(value = "expiresIn")
    @Expose
    long expiresIn;
}
