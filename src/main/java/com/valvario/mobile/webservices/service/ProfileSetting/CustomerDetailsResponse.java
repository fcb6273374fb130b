/*
 * Holds the parsed XML reply of the customer inquiry. Simple XML maps the root element onto this
 * class and an optional customer details element onto customerDetails, and toString renders the
 * object as JSON through GsonStatic.
 */
package com.valvario.mobile.webservices.service.ProfileSetting;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RBCCustInqResponse")
public class CustomerDetailsResponse extends BaseResponse {

    @Element(required = false)
    public CustomerDetails customerDetails;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

}
