package com.valvario.mobile.gme.service.CallBack;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;

/**
 * The Response class to map to a CallBackResponse
 */
public class CallBackResponse extends BaseResponse {

    /**
     * Both elements are required, so a response missing either one fails to parse rather than
     * coming back null.
     */
    @Element(required = true)
    private String _id;

    @Element(required = true)
    private String error_code;

    /**
     * Getter for CallBack Id
     * @return String of the CallBack ID
     */
    public String get_id() {
        return _id;
    }

    /**
     * Getter for the error code
     * @return String of the error code
     */
    public String getError_code() {
        return error_code;
    }
}
