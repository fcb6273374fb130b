/*
 * A single string field with no setter; the getter returns whatever the reply bound to it.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IntelliResponseRate;

import com.valvario.mobile.shared.parser.BaseResponse;

/**
 * JSON reply of a rating: the rating as recorded by IntelliResponse.
 */
public class IntelliResponseRateResponse extends BaseResponse {

    private String rating;

    public String getRating() {
        return rating;
    }
}
