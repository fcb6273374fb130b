/*
 * Reply type for a payee update; it adds only JSON rendering of the inherited BaseResponse fields.
 */
package com.valvario.mobile.webservices.service.UpdateBillPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

public class UpdateBillPayeeResponse extends BaseResponse {
    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
