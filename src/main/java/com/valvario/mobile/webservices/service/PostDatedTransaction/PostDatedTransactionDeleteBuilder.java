/*
 * Configures the older builder-based route for deleting a post-dated transaction. The constructor
 * tags the builder with the PostDatedTransactionDelete service name. The overrides supply a JSON
 * parser for PostDatedTransactionEditResponse and a DefaultService built from this builder, so
 * delete shares its response type with edit.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * Builder for the post-dated transaction delete web service.
 */
@Deprecated
public class PostDatedTransactionDeleteBuilder extends WebServiceBuilder< DefaultService,
        PostDatedTransactionEditResponse, WebServiceName> {


    public PostDatedTransactionDeleteBuilder(Context context) {
        super(context);
        this.webServiceName(WebServiceName.PostDatedTransactionDelete);
    }

    @Override
    protected PostDatedTransactionDeleteBuilder self() {
        // The covariant return keeps fluent builder calls typed as this subclass.
        return this;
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
