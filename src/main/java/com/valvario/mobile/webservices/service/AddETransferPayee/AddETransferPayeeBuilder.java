/*
 * Builds a deprecated DefaultService for the AddETransferPayee web service name. The constructor
 * tags the builder with that name, createDeserializer supplies a GenericXMLParser bound to
 * AddETransferPayeeResponse, and createService passes this configured builder to DefaultService.
 */
package com.valvario.mobile.webservices.service.AddETransferPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class AddETransferPayeeBuilder extends WebServiceBuilder<DefaultService, AddETransferPayeeResponse, WebServiceName> {

    public AddETransferPayeeBuilder(Context context) {
        super(context);
        // The name must be set here, before createService runs, so the service built from this
        // builder is tied to the right endpoint.
        webServiceName(WebServiceName.AddETransferPayee);
    }

    @Override
    public ServiceDeserializer<AddETransferPayeeResponse> createDeserializer() {
        return (new GenericXMLParser<AddETransferPayeeResponse>(AddETransferPayeeResponse.class));
    }

    @Override
    public DefaultService<AddETransferPayeeRequest, AddETransferPayeeResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

}
