/*
 * XML reply to a payee deletion, read from the RBCDeletePayeeResponse root element; its status
 * fields come from BaseResponse, and toString renders it as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.DeletePayee;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "RBCDeletePayeeResponse")
public class DeletePayeeResponse extends BaseResponse {

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
