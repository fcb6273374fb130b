/*
 * Posts a company details request and turns the parsed reply into a CompanyDetailsMessage.
 * runAsync wraps the company in a CompanyDetailsRequest, pairs it with a new
 * CompanyDetailsCallback and hands both to the base post. The Service base draws its URL, body
 * template, content type and parser from the four overrides. On success the callback copies the
 * format text, image URL and status into its message, then delegates to the base onSuccess.
 */
package com.valvario.mobile.webservices.service.CompanyDetails;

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

public final class CompanyDetailsService extends Service<CompanyDetailsRequest, CompanyDetailsResponse> {

    public CompanyDetailsService(Context context) {
        super(context);
    }

    /**
     * Each call builds its own request and callback, so one service instance can run several
     * lookups without sharing result state.
     */
    public final void runAsync(Company company, ServiceCompletionHandler<CompanyDetailsMessage> handler) {

        CompanyDetailsRequest request = new CompanyDetailsRequest(company);
        CompanyDetailsCallback callback = new CompanyDetailsCallback(handler);
        post(request, callback);
    }

    @Override
    protected final String createServiceUrl() {
        // The endpoint is read from a string resource through the context held by the base class.
        return context.getString(R.string.company_details_request);
    }

    @Override
    protected final @RawRes int createBodyTemplate() {
        return R.raw.companydetailsrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<CompanyDetailsResponse> createDeserializer() {
        // Returns a new XML parser bound to CompanyDetailsResponse, which fits the XML content
        // type declared above.
        return new GenericXMLParser<>(CompanyDetailsResponse.class);
    }

    public static class CompanyDetailsCallback extends BaseServiceCallback<CompanyDetailsMessage, CompanyDetailsResponse> {

        public CompanyDetailsCallback(ServiceCompletionHandler<CompanyDetailsMessage> handler) {
            // Seeds the base callback with an empty message, which onSuccess fills and getResponse
            // returns.
            super(new CompanyDetailsMessage(), handler);
        }

        @Override
        public void onSuccess(Response<CompanyDetailsResponse> response) {
            CompanyDetailsResponse companyDetailsResponse = response.body;
            // response.body must be non-null here. The format values go through
            // CompanyDetailsResponse, whose getters read the nested company.
            getResponse().setAccountNumberFormatText(companyDetailsResponse.getAccountNumberFormatText());
            getResponse().setAccountNumberFormatImageUrl(companyDetailsResponse.getAccountNumberFormatImageUrl());
            // The status code is converted with String.valueOf before it is stored, unlike in the
            // search callbacks.
            getResponse().setStatusCode(String.valueOf(companyDetailsResponse.Status.code));
            getResponse().setStatusValue(response.body.Status.value);

            // Called last, so every field is already set on the message when the base class takes
            // over.
            super.onSuccess(response);
        }
    }
}
