/*
 * Deprecated builder for the same e-transfer payee update. It registers
 * WebServiceName.UpdateETransferPayee and yields a generic DefaultService. That service uses the
 * same XML deserializer as UpdateETransferPayeeService, but none of that class's URL, template or
 * callback logic.
 */
package com.valvario.mobile.webservices.service.UpdateETransferPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class UpdateETransferPayeeServiceBuilder
        extends WebServiceBuilder<DefaultService, UpdateETransferPayeeResponse, WebServiceName> {

    public UpdateETransferPayeeServiceBuilder(Context context) {
        super(context);
        // The name is set in the constructor so that it is in place before createService passes
        // this builder to DefaultService.
        webServiceName(WebServiceName.UpdateETransferPayee);
    }

    @Override
    public ServiceDeserializer<UpdateETransferPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(UpdateETransferPayeeResponse.class);
    }

    @Override
    public DefaultService<UpdateETransferPayeeRequest, UpdateETransferPayeeResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
