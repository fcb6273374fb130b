/*
 * Marked deprecated. It sets up the same call in builder form: it names the PayeeList web service,
 * parses replies into PayeeListResponse with GenericXMLParser, and creates a DefaultService bound
 * to this builder. Nothing here splits the payee list into payees and accounts.
 */
package com.valvario.mobile.webservices.service.PayeeList;

import android.content.Context;

import com.valvario.mobile.shared.domain.VoidRequestData;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class PayeeListServiceBuilder extends WebServiceBuilder<DefaultService, PayeeListResponse, WebServiceName> {
    public PayeeListServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.PayeeList);
    }

    @Override
    public ServiceDeserializer<PayeeListResponse> createDeserializer() {
        return new GenericXMLParser<>(PayeeListResponse.class);
    }

    @Override
    public DefaultService<VoidRequestData, PayeeListResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
