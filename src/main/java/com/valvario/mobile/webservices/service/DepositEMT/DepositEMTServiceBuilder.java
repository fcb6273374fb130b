/*
 * Sets up a web service of type WebServiceName.DepositEMT that parses replies into
 * DepositEMTResponse with a generic XML parser. The constructor names the service, createService
 * wraps this builder in a DefaultService and createDeserializer gives the parser. It is a
 * builder-based path to the same response type that DepositEMTService also reads.
 */
package com.valvario.mobile.webservices.service.DepositEMT;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * Builds a WebService for depositing eTransfer
 */
@Deprecated
public class DepositEMTServiceBuilder extends WebServiceBuilder<DefaultService, DepositEMTResponse, WebServiceName> {

    public DepositEMTServiceBuilder(final Context context) {
        super(context);
        // Named in the constructor so that services created later by this builder carry the
        // DepositEMT name.
        webServiceName(WebServiceName.DepositEMT);
    }

    @Override
    public DefaultService<DepositEMTRequest, DepositEMTResponse, WebServiceName> createService() {
        // Passes this builder itself, so the service draws its settings from it.
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<DepositEMTResponse> createDeserializer() {
        // Same generic parser as DepositEMTService, with no namespace stripping, unlike the MCD
        // builder.
        return new GenericXMLParser<>(DepositEMTResponse.class);
    }
}
