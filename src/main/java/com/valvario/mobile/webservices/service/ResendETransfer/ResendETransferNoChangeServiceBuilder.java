/*
 * Deprecated builder-based wiring for the same no-change resend call. The constructor tags the
 * builder with WebServiceName.ResendETransferNoChange. createService wraps this builder in a
 * DefaultService, and createDeserializer supplies the same XML parser for
 * ETransferTransactionDetailResponse that ResendETransferNoChangeService uses.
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
public class ResendETransferNoChangeServiceBuilder extends WebServiceBuilder<DefaultService, ETransferTransactionDetailResponse, WebServiceName> {

    public ResendETransferNoChangeServiceBuilder(Context context) {
        super(context);

        // This name is the only thing that separates this builder from
        // ResendETransferServiceBuilder, which sets ResendETransferChangeQuestion instead.
        webServiceName(WebServiceName.ResendETransferNoChange);
    }

    @Override
    public DefaultService<ResendETransferNoChangeRequest, ETransferTransactionDetailResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }
}
