/*
 * A deprecated builder path to the account-list call, alongside AccountListService. It names the
 * web service through the shared enum, parses replies into AccountListResponse with the same XML
 * parser, and creates a DefaultService configured from this builder.
 */
package com.valvario.mobile.webservices.service.AccountList;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * @see AccountListService
 */
@Deprecated
public class AccountListServiceBuilder extends WebServiceBuilder<DefaultService, AccountListResponse, WebServiceName>
{
    public AccountListServiceBuilder(Context context)
    {
        super(context);
        // The target service is chosen by this enum value, rather than by the URL and template
        // overrides that AccountListService uses.
        webServiceName(WebServiceName.AccountList);
    }

    @Override
    protected AccountListServiceBuilder self()
    {
        return this;
    }

    @Override
    public ServiceDeserializer<AccountListResponse> createDeserializer()
    {
        return new GenericXMLParser<AccountListResponse>(AccountListResponse.class);
    }

    @Override
    public DefaultService createService()
    {
        // The service takes its settings from this builder, so configure the builder before
        // calling this.
        return new DefaultService<>(this);
    }
}
