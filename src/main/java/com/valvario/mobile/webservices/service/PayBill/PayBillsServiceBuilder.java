/*
 * Deprecated builder-style route to the bill payment call. It names the service
 * WebServiceName.PayBill, supplies the same XML parser for PayBillsResponse that PayBillService
 * uses, and creates a DefaultService typed for PayBillsRequest from this builder.
 */
package com.valvario.mobile.webservices.service.PayBill;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class PayBillsServiceBuilder extends WebServiceBuilder<DefaultService, PayBillsResponse, WebServiceName> {

    public PayBillsServiceBuilder(final Context context) {
        super(context);
        // Set in the constructor, so the name is in place before createService or
        // createDeserializer can be called.
        webServiceName(WebServiceName.PayBill);
    }

    @Override
    public ServiceDeserializer<PayBillsResponse> createDeserializer() {
        return new GenericXMLParser<PayBillsResponse>(PayBillsResponse.class);
    }

    @Override
    public DefaultService<PayBillsRequest, PayBillsResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

}
