/*
 * Builder-style wiring for the same eTransfer details call, marked deprecated. It names the
 * service through the WebServiceName enum and supplies an XML parser for FetchEMTDetailsResponse
 * and a DefaultService built from this builder.
 */
package com.valvario.mobile.webservices.service.FetchEMTDetails;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class FetchEMTDetailsServiceBuilder extends WebServiceBuilder<DefaultService, FetchEMTDetailsResponse, WebServiceName> {
    public FetchEMTDetailsServiceBuilder(Context context) {
        super(context);
        // The service name is fixed at construction, so every instance of this builder targets
        // FetchEMTDetails.
        webServiceName(WebServiceName.FetchEMTDetails);
    }

    @Override
    public ServiceDeserializer<FetchEMTDetailsResponse> createDeserializer() {
        return new GenericXMLParser<>(FetchEMTDetailsResponse.class);
    }

    @Override
    public DefaultService<FetchEMTDetailsRequest, FetchEMTDetailsResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

}
