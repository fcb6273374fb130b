/*
 * Deprecated builder-based route to the same transaction detail call, typed on
 * ETransferTransactionDetailRequest. The constructor tags the builder with its WebServiceName.
 * createService wraps the builder itself in a DefaultService. createDeserializer returns the same
 * XML parser as ETransferTransactionDetailService.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * ETransferTransactionDetailServiceBuilder is used to build and configure a ETransferTransactionDetailService.
 * The request to be built is dependent on the ETransferTransactionDetailRequest entity.
 */
@Deprecated
public class ETransferTransactionDetailServiceBuilder
        extends WebServiceBuilder<DefaultService<ETransferTransactionDetailRequest, ETransferTransactionDetailResponse, WebServiceName>, ETransferTransactionDetailResponse, WebServiceName> {

    public ETransferTransactionDetailServiceBuilder(Context context){
        super(context);

        // The name is set in the constructor, before any service can be created from this builder.
        webServiceName(WebServiceName.ETransferTransactionDetail);
    }

    @Override
    public ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }

    @Override
    public DefaultService<ETransferTransactionDetailRequest, ETransferTransactionDetailResponse, WebServiceName> createService() {
        // The new service gets a reference to this configured builder.
        return new DefaultService<>(this);
    }
}
