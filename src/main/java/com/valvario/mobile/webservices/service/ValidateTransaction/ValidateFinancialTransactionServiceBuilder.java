/*
 * Wires up the older builder path for the validate-financial-transaction web service. The
 * constructor tags the builder with its service name, and the two factory methods return a
 * DefaultService built from this builder and an XML parser that maps replies onto
 * ValidateFinancialTransactionResponse.
 */
package com.valvario.mobile.webservices.service.ValidateTransaction;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class ValidateFinancialTransactionServiceBuilder extends WebServiceBuilder<DefaultService, ValidateFinancialTransactionResponse, WebServiceName> {

    public ValidateFinancialTransactionServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.ValidateFinancialTransaction);
    }

    @Override
    public DefaultService<ValidateFinancialTransactionRequest, ValidateFinancialTransactionResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<ValidateFinancialTransactionResponse> createDeserializer() {
        // This is the same parser type ValidateTransactionService creates, so both paths yield the
        // same response class.
        return new GenericXMLParser<>(ValidateFinancialTransactionResponse.class);
    }
}
