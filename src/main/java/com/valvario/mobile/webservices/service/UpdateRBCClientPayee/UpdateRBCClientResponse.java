package com.valvario.mobile.webservices.service.UpdateRBCClientPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

public class UpdateRBCClientResponse extends BaseResponse {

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
