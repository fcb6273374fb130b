/*
 * Write-only: rating can be set, but no getter reads it back.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IntelliResponseRate;

import com.valvario.mobile.shared.domain.BaseMessage;

public class IntelliResponseRateMessage extends BaseMessage {

    private String rating;

    public void setRating(String rating) {
        this.rating = rating;
    }
}
