/*
 * Configures the older builder-based route for editing a post-dated transaction. The constructor
 * names the service PostDatedTransactionEdit, and the overrides supply a JSON parser for
 * PostDatedTransactionEditResponse and a DefaultService built from this builder.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * Builder for the post-dated transaction edit web service.
 */
@Deprecated
public class PostDatedTransactionEditBuilder extends WebServiceBuilder< DefaultService,
        PostDatedTransactionEditResponse, WebServiceName> {


    public PostDatedTransactionEditBuilder(Context context) {
        super(context);
        // This name, and the lack of a self override, are all that set this builder apart from
        // PostDatedTransactionDeleteBuilder.
        this.webServiceName(WebServiceName.PostDatedTransactionEdit);
    }

    @Override
    public ServiceDeserializer<PostDatedTransactionEditResponse> createDeserializer() {
        return new GenericJSONParser<>(PostDatedTransactionEditResponse.class);
    }

    @Override
    public DefaultService<PostDatedTransactionEditRequest, PostDatedTransactionEditResponse, WebServiceName> createService() {
        return new DefaultService<>(this);
    }
}
