/*
 * Deprecated builder route to the first-page company search. It tags the builder with
 * WebServiceName.CompanySearchFirst, parses replies into CompanySearchResponse and creates a
 * DefaultService from this builder. CompanySearchService covers the same call through the Service
 * base.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class CompanySearchFirstServiceBuilder extends WebServiceBuilder<DefaultService, CompanySearchResponse, WebServiceName> {

    public CompanySearchFirstServiceBuilder(Context context) {
        super(context);
        // Set in the constructor so the name is fixed before the service is created.
        webServiceName(WebServiceName.CompanySearchFirst);
    }

    @Override
    public ServiceDeserializer<CompanySearchResponse> createDeserializer() {
        return new GenericXMLParser<>(CompanySearchResponse.class);
    }

    @Override
    public DefaultService<CompanySearchFirstRequest, CompanySearchResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
