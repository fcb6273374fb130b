/*
 * Builder-style wiring for the payee details call, marked deprecated. It tags the builder with
 * WebServiceName.PayeeDetails and supplies an XML parser for FetchETransferPayeeResponse and a
 * DefaultService built from this builder.
 */
package com.valvario.mobile.webservices.service.FetchETransferPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class FetchETransferPayeeServiceBuilder extends WebServiceBuilder<DefaultService, FetchETransferPayeeResponse, WebServiceName> {
    public FetchETransferPayeeServiceBuilder(Context context) {
        super(context);
        // The name is fixed at construction, so every instance of this builder targets
        // PayeeDetails.
        webServiceName(WebServiceName.PayeeDetails);
    }

    @Override
    public ServiceDeserializer<FetchETransferPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(FetchETransferPayeeResponse.class);
    }

    @Override
    public DefaultService<FetchETransferPayeeRequest, FetchETransferPayeeResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

}
