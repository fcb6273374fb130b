package com.valvario.mobile.webservices.service.UpdateETransferPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Root;

/**
 * The root element name must match what the server returns, or the parser will not bind the
 * response.
 */
@Root(name = "RBCGetPayeeListResponse")
public class UpdateETransferPayeeResponse extends BaseResponse {

    /**
     * Returns a string representation of this response
     *
     * @return json string representing this response.
     */
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
