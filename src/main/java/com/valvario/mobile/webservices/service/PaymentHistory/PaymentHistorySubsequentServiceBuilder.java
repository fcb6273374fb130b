/*
 * Deprecated builder-based route to the follow-up payment history call. The constructor tags it
 * with the GetPaymentHistorySubsequent service name. createService wraps the builder in a
 * DefaultService typed on PaymentHistorySubsequentRequest. createDeserializer returns a parser for
 * the same PaymentHistoryResponse the first call uses.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * PaymentHistorySubsequentServiceBuilder is used to build and configure a PaymentHistoryService.
 * The request to be built is dependent on the PaymentHistorySubsequentRequest entity.
 */
@Deprecated
public class PaymentHistorySubsequentServiceBuilder
        extends WebServiceBuilder<DefaultService<PaymentHistorySubsequentRequest, PaymentHistoryResponse, WebServiceName>, PaymentHistoryResponse, WebServiceName> {

    public PaymentHistorySubsequentServiceBuilder(Context context){
        super(context);

        // Only this service name and the request type set this builder apart from
        // PaymentHistoryServiceBuilder.
        webServiceName(WebServiceName.GetPaymentHistorySubsequent);
    }

    @Override
    public DefaultService<PaymentHistorySubsequentRequest, PaymentHistoryResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<PaymentHistoryResponse> createDeserializer(){
        return new GenericXMLParser<>(PaymentHistoryResponse.class);
    }

}
