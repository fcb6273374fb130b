/*
 * Fetches an incoming eTransfer's details by reference number. runAsync builds a request and posts
 * it with a callback. The base Service draws on the overridden hooks for the URL string resource,
 * the raw XML body template, the XML content type and the deserializer. On success the callback
 * copies the status and detail fields from the parsed response into a FetchEMTDetailsMessage, then
 * defers to the base callback.
 */
package com.valvario.mobile.webservices.service.FetchEMTDetails;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class FetchEMTDetailsService extends Service<FetchEMTDetailsRequest, FetchEMTDetailsResponse> {
    public FetchEMTDetailsService(final Context context) {
        super(context);
    }

    /**
     * Each call builds a new request and a new callback, and that callback creates its own
     * message, so separate calls never share a message object.
     */
    public final void runAsync(String refID, ServiceCompletionHandler<FetchEMTDetailsMessage> handler) {
        final FetchEMTDetailsRequest RequestData = new FetchEMTDetailsRequest(refID);
        post(RequestData, new FetchEMTDetailsResponseCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.receive_emt_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.etransferdetailsrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<FetchEMTDetailsResponse> createDeserializer() {
        return new GenericXMLParser<>(FetchEMTDetailsResponse.class);
    }

    public static class FetchEMTDetailsResponseCallback extends BaseServiceCallback<FetchEMTDetailsMessage, FetchEMTDetailsResponse> {

        public FetchEMTDetailsResponseCallback(ServiceCompletionHandler<FetchEMTDetailsMessage> handler) {
            super(new FetchEMTDetailsMessage(), handler);
        }

        @Override
        public void onSuccess(Response<FetchEMTDetailsResponse> response) {
            // The fields are copied before super.onSuccess, so the message is filled in by the
            // time the base callback continues with it.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            getResponse().setFromName(response.body.fromName);
            getResponse().setSecurityQuestion(response.body.securityQuestion);
            getResponse().setAmount(response.body.amount);
            getResponse().setAuthenticationRequiredFlag(response.body.authenticationRequiredFlag);
            super.onSuccess(response);
        }
    }
}
