package com.valvario.mobile.gme.service.ClickToCall;

import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Element;

/**
 * The Response class to map to a ClickToCall request
 */
public class ClickToCallResponse extends BaseResponse {

    /**
     * All three elements are required, so a response lacking any of them fails to parse.
     */
    @Element(required = true)
    private String _pause;

    @Element(required = true)
    private String _access_number;

    @Element(required = true)
    private String _access_code;

    /**
     * Getter for the pause value
     * @return String of the pause value
     */
    public String get_pause() {
        return _pause;
    }

    /**
     * Getter for the Access Number string
     * @return String of the access number
     */
    public String get_access_number() {
        return _access_number;
    }

    /**
     * Getter for the Access Code string
     * @return String of the access code
     */
    public String get_access_code() {
        return _access_code;
    }
}
