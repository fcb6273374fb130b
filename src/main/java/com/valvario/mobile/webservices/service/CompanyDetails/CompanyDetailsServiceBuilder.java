/*
 * Deprecated builder route to the company details call. It tags the builder with
 * WebServiceName.CompanyDetails, supplies an XML parser for CompanyDetailsResponse and creates a
 * DefaultService from this builder. CompanyDetailsService parses the same reply type through the
 * Service base.
 */
package com.valvario.mobile.webservices.service.CompanyDetails;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class CompanyDetailsServiceBuilder extends WebServiceBuilder<DefaultService, CompanyDetailsResponse, WebServiceName> {

    public CompanyDetailsServiceBuilder(Context context) {
        super(context);
        // Set in the constructor so the name is in place before createService or
        // createDeserializer is used.
        webServiceName(WebServiceName.CompanyDetails);
    }

    @Override
    public ServiceDeserializer<CompanyDetailsResponse> createDeserializer() {
        return new GenericXMLParser<>(CompanyDetailsResponse.class);
    }

    @Override
    public DefaultService<CompanyDetailsRequest, CompanyDetailsResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
