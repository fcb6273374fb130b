/*
 * A quick balance setup reply that adds one success flag to BaseResponse.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import com.valvario.mobile.shared.parser.BaseResponse;

/**
 * Outcome of the quick balance OAuth setup or registration (the isSuccessful flag of the reply).
 */
public class QBSetUpResponse extends BaseResponse {

    private boolean isSuccessful;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    /**
     * Takes a boxed Boolean and unboxes it, so a null argument throws NullPointerException.
     */
    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }
}
