/*
 * Deprecated builder-based wiring for the change-question resend call. The constructor tags the
 * builder with WebServiceName.ResendETransferChangeQuestion. createService wraps this builder in a
 * DefaultService, and createDeserializer supplies the XML parser for
 * ETransferTransactionDetailResponse, the same parser used by ResendETransferService.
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
public class ResendETransferServiceBuilder extends WebServiceBuilder<DefaultService, ETransferTransactionDetailResponse, WebServiceName> {

    public ResendETransferServiceBuilder(Context context) {
        super(context);

        // This name, ResendETransferChangeQuestion rather than ResendETransferNoChange, is the
        // only difference from the no-change builder.
        webServiceName(WebServiceName.ResendETransferChangeQuestion);
    }

    @Override
    public DefaultService<ResendETransferRequest, ETransferTransactionDetailResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }
}
