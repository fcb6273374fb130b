/*
 * Fetches a later page of a company name search. runSubsequentAsync builds a
 * CompanySearchSubsequentRequest from the search text and the paging values of an earlier reply.
 * It pairs that request with this class's own CompanySearchCallback and posts both through the
 * Service base, which uses the overrides for URL, template, content type and parser. The reply is
 * parsed into the same CompanySearchResponse type as the first page and copied into a
 * CompanySearchMessage, so handlers for both pages receive one message type.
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

public final class CompanySearchSubsequentService extends Service<CompanySearchSubsequentRequest, CompanySearchResponse> {

    public CompanySearchSubsequentService(Context context) {
        super(context);
    }

    /**
     * searchResultBegin and searchResultTotal must be non-null, because the request's getValueMap
     * calls toString on them; lastSearchResultName may be null.
     */
    public final void runSubsequentAsync(String searchName, Integer searchResultBegin, Integer searchResultTotal, String lastSearchResultName, ServiceCompletionHandler<CompanySearchMessage> handler) {

        CompanySearchSubsequentRequest request = new CompanySearchSubsequentRequest(searchName, searchResultBegin, searchResultTotal, lastSearchResultName);
        CompanySearchCallback callback = new CompanySearchCallback(handler);
        post(request, callback);
    }

    @Override
    protected final String createServiceUrl() {
        // The same resource as the first-page search; the request type and the body template below
        // are what set the two calls apart.
        return context.getString(R.string.company_search_request);
    }

    @Override
    protected final @RawRes int createBodyTemplate() {
        // A template separate from the first page's, matching the extra paging keys this request
        // supplies.
        return R.raw.companysearchsubsequentrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<CompanySearchResponse> createDeserializer() {
        return new GenericXMLParser<>(CompanySearchResponse.class);
    }

    /**
     * Fills the message the same way as CompanySearchService's callback, so a change to one should
     * be matched in the other.
     */
    protected static class CompanySearchCallback extends BaseServiceCallback<CompanySearchMessage, CompanySearchResponse> {

        public CompanySearchCallback(ServiceCompletionHandler<CompanySearchMessage> handler) {
            super(new CompanySearchMessage(), handler);
        }

        @Override
        public void onSuccess(Response<CompanySearchResponse> response) {
            List<Company> companies = response.body.getCompanyList();
            getResponse().setCompanyList(companies);
            // A reply without count elements sets these to 0, which is the response's default.
            getResponse().setSearchResultBegin(response.body.getSearchResultBegin());
            getResponse().setSearchResultEnd(response.body.getSearchResultEnd());
            getResponse().setSearchResultTotal(response.body.getSearchResultTotal());
            getResponse().setLastSearchResultName(response.body.getLastSearchResultName());
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);

            // Called after every field is set, so the base class sees a complete message.
            super.onSuccess(response);
        }
    }
}
