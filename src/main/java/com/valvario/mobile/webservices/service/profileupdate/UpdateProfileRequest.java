/*
 * Carries a customer-details update to the profile service as an XML fragment. Either constructor
 * stores its argument and builds the body at once. populateBody serializes the update details and
 * strips the serializer's root element, and getValueMap exposes the result under the ${Body} key.
 */
package com.valvario.mobile.webservices.service.profileupdate;

import com.valvario.mobile.shared.GsonStatic;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.parser.GenericXmlSerializer;
import com.valvario.mobile.webservices.models.customer.CustomerDetails;
import com.valvario.mobile.webservices.models.customer.UpdateCustomerDetails;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileRequest implements RequestData {

    private String body;
    CustomerDetails customerDetails;
    UpdateCustomerDetails updateCustomerDetails;


    public UpdateProfileRequest(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
        populateBody();
    }

    public UpdateProfileRequest(UpdateCustomerDetails updateCustomerDetails) {
        this.updateCustomerDetails = updateCustomerDetails;
        populateBody();
    }

    private void populateBody(){
        // The body is serialized only once, here, so later changes to the details object do not
        // reach the body.
        body = GenericXmlSerializer.toXml(updateCustomerDetails);
        // the serializer wraps the content in a root tag that the body template must not contain
        body = body.replace("<updateCustomerDetails>", "");
        body = body.replace("</updateCustomerDetails>", "");
        // Trimming removes the whitespace left where the root tags were removed.
        body = body.trim();
    }

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }

    @Override
    public Map<String, String> getValueMap() {
        Map<String, String> data = new HashMap<>();
        data.put("${Body}", body);
        return data;
    }

    @Override
    public Map<String, String> getHeaderMap() {
        return null;
    }


}
