package com.valvario.mobile.gme.service.CallBackUpdate;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;

/**
 * The Response class to map to a CallBackUpdateResponse
 */
public class CallBackUpdateResponse extends BaseResponse {

    /**
     * Required, so a response without an error_code element fails to parse.
     */
    @Element(required = true)
    private String error_code;

    /**
     * Getter for the error code
     * @return String value of the error code
     */
    public String getError_code() {
        return error_code;
    }
}
