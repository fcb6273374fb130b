/*
 * Deprecated builder path for the send-transfer call: the constructor tags it with
 * WebServiceName.SendETransfer, createService wraps the builder in a DefaultService typed for
 * SendETransferRequest and SendETransferResponse, and createDeserializer reads XML replies into
 * SendETransferResponse.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

@Deprecated
public class SendETransferServiceBuilder
        extends WebServiceBuilder<DefaultService<SendETransferRequest, SendETransferResponse, WebServiceName>, SendETransferResponse, WebServiceName>
{
    public SendETransferServiceBuilder(Context context)
    {
        super(context);

        // Set during construction, so the name is in place before createService or
        // createDeserializer can be called on the instance.
        webServiceName(WebServiceName.SendETransfer);
    }

    @Override
    public ServiceDeserializer<SendETransferResponse> createDeserializer()
    {
        return new GenericXMLParser<SendETransferResponse>(SendETransferResponse.class);
    }

    @Override
    public DefaultService<SendETransferRequest, SendETransferResponse, WebServiceName> createService()
    {
        return new DefaultService<SendETransferRequest, SendETransferResponse, WebServiceName>(this);
    }
}
