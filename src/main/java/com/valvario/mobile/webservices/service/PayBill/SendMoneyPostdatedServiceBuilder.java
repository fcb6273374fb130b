/*
 * Deprecated builder-style route to the scheduled payment call. It names the service
 * WebServiceName.SendMoneyPostdatedAdd, creates a DefaultService typed for
 * SendMoneyPostdatedRequest from this builder, and parses replies as JSON into
 * SendMoneyPostdatedResponse.
 */
package com.valvario.mobile.webservices.service.PayBill;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class SendMoneyPostdatedServiceBuilder extends WebServiceBuilder<DefaultService, SendMoneyPostdatedResponse, WebServiceName> {

    public SendMoneyPostdatedServiceBuilder(final Context context) {
        super(context);
        // Set in the constructor, so the name is in place before createService or
        // createDeserializer can be called.
        webServiceName(WebServiceName.SendMoneyPostdatedAdd);
    }

    @Override
    public DefaultService<SendMoneyPostdatedRequest, SendMoneyPostdatedResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<SendMoneyPostdatedResponse> createDeserializer() {
        // Uses the same JSON parser type as SendMoneyPostDatedService.createDeserializer, so both
        // routes read replies into the same response class.
        return new GenericJSONParser<>(SendMoneyPostdatedResponse.class);
    }

}
