/*
 * A deprecated builder path to the add-payee call, alongside AddBillPayeeService. It names the web
 * service through the shared enum and parses replies into AddBillPayeeResponse with the XML
 * parser. It also creates a DefaultService configured from its own settings.
 */
package com.valvario.mobile.webservices.service.AddBillPayee;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * @see AddBillPayeeService
 */
@Deprecated
public class AddBillPayeeServiceBuilder extends WebServiceBuilder<DefaultService, AddBillPayeeResponse, WebServiceName>
{
    public AddBillPayeeServiceBuilder(Context context)
    {
        super(context);
        // The target service is chosen by this enum value, rather than by the URL and template
        // overrides in AddBillPayeeService.
        webServiceName(WebServiceName.AddBillPayee);
    }

    @Override
    protected AddBillPayeeServiceBuilder self()
    {
        return this;
    }

    @Override
    public ServiceDeserializer<AddBillPayeeResponse> createDeserializer()
    {
        return new GenericXMLParser<AddBillPayeeResponse>(AddBillPayeeResponse.class);
    }

    @Override
    public DefaultService<AddBillPayeeRequest, AddBillPayeeResponse, WebServiceName> createService()
    {
        // The new service reads its configuration from this builder, so any setup must be done
        // before this is called.
        return new DefaultService<>(this);
    }
}
