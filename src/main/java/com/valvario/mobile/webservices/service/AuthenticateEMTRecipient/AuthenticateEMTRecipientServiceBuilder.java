/*
 * Builds a deprecated DefaultService for the AuthenticateEMTRecipient web service name. It
 * supplies a GenericXMLParser that maps replies onto AuthenticateEMTRecipientResponse, and
 * createService passes this configured builder to DefaultService.
 */
package com.valvario.mobile.webservices.service.AuthenticateEMTRecipient;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class AuthenticateEMTRecipientServiceBuilder extends WebServiceBuilder<DefaultService, AuthenticateEMTRecipientResponse, WebServiceName> {

    public AuthenticateEMTRecipientServiceBuilder(Context context) {
        super(context);
        // The name is set in the constructor so that it is already in place when createService
        // builds the service.
        webServiceName(WebServiceName.AuthenticateEMTRecipient);
    }

    @Override
    public ServiceDeserializer<AuthenticateEMTRecipientResponse> createDeserializer() {
        return (new GenericXMLParser<AuthenticateEMTRecipientResponse>(AuthenticateEMTRecipientResponse.class));
    }

    @Override
    public DefaultService<AuthenticateEMTRecipientRequest, AuthenticateEMTRecipientResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

}
