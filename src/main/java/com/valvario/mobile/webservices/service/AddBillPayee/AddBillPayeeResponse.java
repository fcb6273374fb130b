/*
 * The reply of the add-payee call, adding only a JSON toString through the shared Gson helper.
 */
package com.valvario.mobile.webservices.service.AddBillPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

public class AddBillPayeeResponse extends BaseResponse {
    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }
}
