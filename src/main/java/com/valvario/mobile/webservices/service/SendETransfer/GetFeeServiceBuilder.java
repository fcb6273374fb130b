/*
 * Deprecated builder path for the fee call: the constructor tags the builder with
 * WebServiceName.GetFee, createService wraps the builder itself in a DefaultService, and
 * createDeserializer parses XML replies into GetFeeResponse, the same parser GetFeeService uses.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class GetFeeServiceBuilder extends
        WebServiceBuilder<DefaultService, GetFeeResponse, WebServiceName>
{
    public GetFeeServiceBuilder(Context context)
    {
        super(context);

        // Set during construction, so the name is in place before createService or
        // createDeserializer can be called on the instance.
        webServiceName(WebServiceName.GetFee);
    }

    @Override
    public DefaultService<GetFeeRequest, GetFeeResponse, WebServiceName> createService()
    {
        return new DefaultService<GetFeeRequest, GetFeeResponse, WebServiceName>(this);
    }

    @Override
    public ServiceDeserializer<GetFeeResponse> createDeserializer()
    {
         return new GenericXMLParser<GetFeeResponse>(GetFeeResponse.class);
    }

}
