/*
 * Parsed reply type for adding a client payee; toString renders it as JSON.
 */
package com.valvario.mobile.webservices.service.AddRBCClientPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

public class AddRBCClientResponse extends BaseResponse {
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
