/*
 * Builds a deprecated DefaultService for the AddRBCClientPayee web service name. It uses an XML
 * deserializer that maps replies onto AddRBCClientResponse, and createService passes this
 * configured builder to DefaultService.
 */
package com.valvario.mobile.webservices.service.AddRBCClientPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class AddRBCClientServiceBuilder extends WebServiceBuilder<DefaultService, AddRBCClientResponse, WebServiceName> {

    public AddRBCClientServiceBuilder(Context context) {
        super(context);
        // The name is set in the constructor so that it is already in place when createService
        // builds the service.
        webServiceName(WebServiceName.AddRBCClientPayee);
    }

    @Override
    public ServiceDeserializer<AddRBCClientResponse> createDeserializer() {
        return (new GenericXMLParser<AddRBCClientResponse>(AddRBCClientResponse.class));
    }

    @Override
    public DefaultService<AddRBCClientRequest, AddRBCClientResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
