/*
 * Deprecated builder-style path for the payee update. The constructor tags the builder with
 * WebServiceName.UpdateBillPayee. createService wraps the builder in a DefaultService with
 * concrete type arguments, narrowing the raw DefaultService named in the class header.
 * createDeserializer returns the same parser type that the service class uses.
 */
package com.valvario.mobile.webservices.service.UpdateBillPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class UpdateBillPayeeServiceBuilder
        extends
        WebServiceBuilder<DefaultService, UpdateBillPayeeResponse, WebServiceName> {

    public UpdateBillPayeeServiceBuilder(Context context) {
        super(context);
        webServiceName(WebServiceName.UpdateBillPayee);
    }

    @Override
    public DefaultService<UpdateBillPayeeRequest, UpdateBillPayeeResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }

    @Override
    public ServiceDeserializer<UpdateBillPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(UpdateBillPayeeResponse.class);
    }
}
