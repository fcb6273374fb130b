/*
 * Builds a DefaultService for the locations-list web service name and decodes replies as
 * LocatorResponse with the XML parser. The class is marked deprecated, and LocatorService handles
 * the same XML reply type.
 */
package com.valvario.mobile.webservices.service.Locator;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class LocatorServiceBuilder extends WebServiceBuilder<DefaultService, LocatorResponse, WebServiceName> {

    public LocatorServiceBuilder(final Context context) {
        super(context);
        // The service name is set in the constructor, so every builder targets the locations list
        // before createService can be called.
        webServiceName(WebServiceName.LocationsList);
    }

    @Override
    public ServiceDeserializer<LocatorResponse> createDeserializer() {
        return new GenericXMLParser<>(LocatorResponse.class);
    }

    @Override
    public DefaultService<LocatorRequest, LocatorResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
