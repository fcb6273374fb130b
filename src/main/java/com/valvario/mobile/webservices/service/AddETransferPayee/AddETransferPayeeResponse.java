/*
 * Holds the parsed add-payee reply, bound by Simple XML to the @Root element name; toString
 * renders it as JSON.
 */
package com.valvario.mobile.webservices.service.AddETransferPayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "RBCGetPayeeListResponse")
public class AddETransferPayeeResponse extends BaseResponse {

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
