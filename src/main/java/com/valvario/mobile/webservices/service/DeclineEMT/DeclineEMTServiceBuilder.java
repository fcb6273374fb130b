/*
 * Deprecated builder that registers the decline e-transfer service with the generic
 * WebServiceBuilder. The constructor fixes the service name, and the factory methods return the
 * same XML parser DeclineEMTService uses and a DefaultService configured from this builder.
 */
package com.valvario.mobile.webservices.service.DeclineEMT;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class DeclineEMTServiceBuilder extends WebServiceBuilder<DefaultService, DeclineEMTResponse, WebServiceName> {

    public DeclineEMTServiceBuilder(Context context) {
        super(context);
        // Set at construction so the service name is present before any further builder calls.
        webServiceName(WebServiceName.DeclineEMT);
    }

    @Override
    public ServiceDeserializer<DeclineEMTResponse> createDeserializer() {
        return new GenericXMLParser<>(DeclineEMTResponse.class);
    }


    @Override
    public DefaultService<DeclineEMTRequest, DeclineEMTResponse, WebServiceName> createService() {
        // Passes this builder to DefaultService, which is built from the settings held here.
        return new DefaultService<>(this);
    }
}
