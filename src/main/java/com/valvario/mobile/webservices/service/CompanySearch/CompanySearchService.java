/*
 * Runs the first page of a company name search. runFirstAsync wraps the search text in a
 * CompanySearchFirstRequest, pairs it with a new CompanySearchCallback and posts both through the
 * Service base. That base takes its URL, body template, content type and parser from the overrides
 * below. The reply is parsed into a CompanySearchResponse and copied into a CompanySearchMessage.
 * Later pages go through CompanySearchSubsequentService, which shares the URL resource but uses a
 * different request type and body template.
 */
package com.valvario.mobile.webservices.service.CompanySearch;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.company.Company;

import java.util.List;

public final class CompanySearchService extends Service<CompanySearchFirstRequest, CompanySearchResponse> {

    public CompanySearchService(Context context) {
        super(context);
    }

    /**
     * Each call gets its own request and callback, so overlapping searches keep separate messages.
     */
    public final void runFirstAsync(String searchName, ServiceCompletionHandler<CompanySearchMessage> handler) {
        CompanySearchFirstRequest request = new CompanySearchFirstRequest(searchName);
        CompanySearchCallback callback = new CompanySearchCallback(handler);
        post(request, callback);
    }

    @Override
    protected final String createServiceUrl() {
        // The same resource as the subsequent-page service, so both search calls go to one
        // endpoint.
        return context.getString(R.string.company_search_request);
    }

    @Override
    protected final @RawRes int createBodyTemplate() {
        return R.raw.companysearchfirstrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<CompanySearchResponse> createDeserializer() {
        return new GenericXMLParser<>(CompanySearchResponse.class);
    }

    protected static class CompanySearchCallback extends BaseServiceCallback<CompanySearchMessage, CompanySearchResponse> {

        public CompanySearchCallback(ServiceCompletionHandler<CompanySearchMessage> handler) {
            super(new CompanySearchMessage(), handler);
        }

        @Override
        public void onSuccess(Response<CompanySearchResponse> response) {
            // The company list is passed on by reference and is null when no Company elements came
            // back. Counts left out of the reply arrive as 0 from the response's constructor.
            List<Company> companies = response.body.getCompanyList();
            getResponse().setCompanyList(companies);
            getResponse().setSearchResultBegin(response.body.getSearchResultBegin());
            getResponse().setSearchResultEnd(response.body.getSearchResultEnd());
            getResponse().setSearchResultTotal(response.body.getSearchResultTotal());
            getResponse().setLastSearchResultName(response.body.getLastSearchResultName());
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);

            // Called after every field is copied, so the base class sees a complete message.
            super.onSuccess(response);
        }
    }
}
