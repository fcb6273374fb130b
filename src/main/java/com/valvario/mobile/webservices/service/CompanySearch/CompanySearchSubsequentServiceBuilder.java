/*
 * Deprecated builder route to later company search pages. It tags the builder with
 * WebServiceName.CompanySearchSubsequent, parses replies into CompanySearchResponse and creates a
 * DefaultService from this builder. CompanySearchSubsequentService covers the same call through
 * the Service base.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class CompanySearchSubsequentServiceBuilder extends WebServiceBuilder<DefaultService, CompanySearchResponse, WebServiceName> {

    public CompanySearchSubsequentServiceBuilder(Context context) {
        super(context);
        // Set in the constructor so the name is fixed before the service is created.
        webServiceName(WebServiceName.CompanySearchSubsequent);
    }

    @Override
    public ServiceDeserializer<CompanySearchResponse> createDeserializer() {
        return new GenericXMLParser<>(CompanySearchResponse.class);
    }

    /**
     * Typed with CompanySearchFirstRequest, which also admits CompanySearchSubsequentRequest
     * because that class is a subclass.
     */
    @Override
    public DefaultService<CompanySearchFirstRequest, CompanySearchResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
