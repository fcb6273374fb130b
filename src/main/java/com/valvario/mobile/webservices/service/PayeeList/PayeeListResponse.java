/*
 * Simple XML maps the RBCGetPayeeListResponse root onto this type. The list is optional, so a
 * reply without it leaves payeeList null, which the message code checks.
 */
package com.valvario.mobile.webservices.service.PayeeList;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RBCGetPayeeListResponse")
public class PayeeListResponse extends BaseResponse {
    @ElementList(required = false)
    public List<Payee> payeeList;
}
