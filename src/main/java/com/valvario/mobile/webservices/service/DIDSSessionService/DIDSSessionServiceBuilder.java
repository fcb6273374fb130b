/*
 * Deprecated builder that wires the session service into the generic WebServiceBuilder. The
 * constructor fixes the service name, and the factory methods give the same XML parser
 * DidsSessionService uses plus a DefaultService built from this builder's settings.
 */
package com.valvario.mobile.webservices.service.DIDSSessionService;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class DIDSSessionServiceBuilder extends WebServiceBuilder<DefaultService, DIDSSessionResponse,WebServiceName> {

    public DIDSSessionServiceBuilder(Context context) {
        super(context);
        // Set during construction so every builder already carries the session service name before
        // any chained calls.
        webServiceName(WebServiceName.DIDSSessionService);

    }

	@Override
	protected DIDSSessionServiceBuilder self() {
		return this;
	}

    @Override
    public ServiceDeserializer<DIDSSessionResponse> createDeserializer() {
        return new GenericXMLParser<>(DIDSSessionResponse.class);
    }

    @Override
    public DefaultService<DIDSSessionRequest, DIDSSessionResponse,WebServiceName> createService() {
        // Hands the builder itself to DefaultService, so the service is built from whatever was
        // configured on this instance.
        return new DefaultService<>(this);
    }
}
