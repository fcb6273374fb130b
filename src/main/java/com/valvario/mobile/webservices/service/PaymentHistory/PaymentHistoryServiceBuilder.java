/*
 * Deprecated builder-based route to the first payment history call. The constructor tags it with
 * the GetPaymentHistory service name. createService wraps the builder in a DefaultService typed on
 * PaymentHistoryRequest. createDeserializer returns the same PaymentHistoryResponse parser that
 * PaymentHistoryService uses.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * PaymentHistoryServiceBuilder is used to build and configure a PaymentHistoryService.
 * The request to be built is dependent on the PaymentHistoryRequest entity.
 */
@Deprecated
public class PaymentHistoryServiceBuilder
        extends WebServiceBuilder<DefaultService<PaymentHistoryRequest, PaymentHistoryResponse, WebServiceName>, PaymentHistoryResponse, WebServiceName> {

    public PaymentHistoryServiceBuilder(Context context){
        super(context);

        webServiceName(WebServiceName.GetPaymentHistory);
    }

    @Override
    public DefaultService<PaymentHistoryRequest, PaymentHistoryResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<PaymentHistoryResponse> createDeserializer(){
        // Builds a new parser on each call, bound to PaymentHistoryResponse by its class argument.
        return new GenericXMLParser<>(PaymentHistoryResponse.class);
    }

}
