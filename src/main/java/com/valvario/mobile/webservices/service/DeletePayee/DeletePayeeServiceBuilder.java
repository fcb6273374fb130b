/*
 * Deprecated builder-style route to the same payee deletion call: it names the service
 * WebServiceName.DeletePayee, parses replies as DeletePayeeResponse through GenericXMLParser and
 * builds a DefaultService from its own settings.
 */
package com.valvario.mobile.webservices.service.DeletePayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class DeletePayeeServiceBuilder extends WebServiceBuilder<DefaultService, DeletePayeeResponse, WebServiceName> {
    public DeletePayeeServiceBuilder(Context context) {
        super(context);
        // The service name is fixed at construction, before any caller can invoke createService.
        webServiceName(WebServiceName.DeletePayee);
    }

    @Override
    public ServiceDeserializer<DeletePayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(DeletePayeeResponse.class);
    }

    @Override
    public DefaultService<DeletePayeeRequest, DeletePayeeResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
