/*
 * Deprecated builder-style entry point for the same transfer call. The constructor tags the
 * builder with WebServiceName.TransferFunds. createService wraps the builder itself in a
 * DefaultService, and createDeserializer returns the same XML parser type that
 * TransferFundsService uses.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class TransferFundsServiceBuilder extends
        WebServiceBuilder<DefaultService<TransferFundsRequest, TransferFundsResponse,
                WebServiceName>, TransferFundsResponse, WebServiceName> {

    public TransferFundsServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.TransferFunds);
    }

    @Override
    public DefaultService<TransferFundsRequest, TransferFundsResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<TransferFundsResponse> createDeserializer() {
        return new GenericXMLParser<>(TransferFundsResponse.class);
    }
}
