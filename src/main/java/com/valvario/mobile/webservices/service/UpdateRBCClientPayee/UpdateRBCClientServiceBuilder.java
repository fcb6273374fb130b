/*
 * Deprecated builder for the payee nickname update. It registers
 * WebServiceName.UpdateRBCClientPayee and produces a generic DefaultService that parses replies
 * into UpdateRBCClientResponse with the shared XML parser.
 */
package com.valvario.mobile.webservices.service.UpdateRBCClientPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class UpdateRBCClientServiceBuilder
        extends WebServiceBuilder<DefaultService, UpdateRBCClientResponse, WebServiceName> {

    public UpdateRBCClientServiceBuilder(Context context) {
        super(context);
        // The name is registered in the constructor, before any call to createService hands this
        // builder to DefaultService.
        webServiceName(WebServiceName.UpdateRBCClientPayee);
    }

    @Override
    public DefaultService<UpdateRBCClientRequest, UpdateRBCClientResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<UpdateRBCClientResponse> createDeserializer() {
        return new GenericXMLParser<>(UpdateRBCClientResponse.class);
    }
}
