/*
 * Deprecated builder that registers WebServiceName.ResendETransferAsIs and yields a DefaultService
 * that parses replies into ETransferTransactionDetailResponse.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;

@Deprecated
/**
 * resend e transfer to the same payee without any modification
 */
public class ResendETransferAsIsServiceBuilder extends WebServiceBuilder<DefaultService, ETransferTransactionDetailResponse, WebServiceName> {
    public ResendETransferAsIsServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.ResendETransferAsIs);
    }

    @Override
    public DefaultService<ResendETransferAsIsRequest, ETransferTransactionDetailResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        // Same parser as ResendETransferAsIsService, so both paths yield the same response type.
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }
}
