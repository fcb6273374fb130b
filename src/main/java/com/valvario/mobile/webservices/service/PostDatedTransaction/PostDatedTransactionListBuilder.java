/*
 * Configures the older builder-based route for fetching upcoming post-dated transactions. The
 * constructor names the service GetUpcomingPayments. The overrides supply a JSON parser for
 * PostDatedTransactionListResponse and a DefaultService typed for list requests and responses,
 * built from this builder.
 */
package com.valvario.mobile.webservices.service.PostDatedTransaction;

import android.content.Context;

import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.mobilizer.DefaultService;
import com.valvario.mobile.webservices.WebServiceBuilder;
import com.valvario.mobile.webservices.WebServiceName;

/**
 * <b>Description:</b><br>
 * Post Dated Transaction Builder Class
 *
 */
@Deprecated
public class PostDatedTransactionListBuilder extends WebServiceBuilder<DefaultService<PostDatedTransactionListRequest, PostDatedTransactionListResponse, WebServiceName>, PostDatedTransactionListResponse, WebServiceName> {

	public PostDatedTransactionListBuilder(Context context) {
        super(context);
        this.webServiceName(WebServiceName.GetUpcomingPayments);
    }

  
    @Override
    protected PostDatedTransactionListBuilder self() {
        // Returning this, typed as the subclass, keeps fluent calls on the builder typed as
        // PostDatedTransactionListBuilder.
        return this;
    }
    
    @Override
    public ServiceDeserializer<PostDatedTransactionListResponse> createDeserializer() {
    	return new GenericJSONParser<PostDatedTransactionListResponse>(PostDatedTransactionListResponse.class);
    }
    
    @Override
    public DefaultService<PostDatedTransactionListRequest, PostDatedTransactionListResponse, WebServiceName> createService() {
    	// Here the service's type arguments match the builder's own declared generic type, unlike
    	// the delete and edit builders.
    	return new DefaultService<PostDatedTransactionListRequest, PostDatedTransactionListResponse, WebServiceName>(this);
    }
}
