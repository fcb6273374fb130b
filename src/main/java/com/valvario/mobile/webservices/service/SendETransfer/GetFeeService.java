/*
 * Runs the fee lookup as an asynchronous XML POST. runAsync builds a fresh GetFeeRequest and posts
 * it with a GetFeeHandler that wraps the caller's completion handler. The overrides supply the URL
 * from a string resource, the raw body template, the UTF-8 XML content type and a GenericXMLParser
 * that reads the reply into GetFeeResponse. The handler then copies the reply's status code and
 * value into a GetFeeMessage.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class GetFeeService extends Service<GetFeeRequest, GetFeeResponse> {

    public GetFeeService(Context context) {
        super(context);
    }

    public final void runAsync(ServiceCompletionHandler<GetFeeMessage> handler) {

        post(new GetFeeRequest(), new GetFeeHandler(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.getFee_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.getfeerequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<GetFeeResponse> createDeserializer() {
        return new GenericXMLParser<GetFeeResponse>(GetFeeResponse.class);
    }

    public static class GetFeeHandler extends BaseServiceCallback<GetFeeMessage, GetFeeResponse> {
        public GetFeeHandler(ServiceCompletionHandler<GetFeeMessage> handler) {
            super(new GetFeeMessage(), handler);
        }

        @Override
        public void onSuccess(Response<GetFeeResponse> response) {
            // Response, body and Status are each checked; if any is null the message gets no
            // status, yet the base callback below still runs.
            if (response != null && response.body != null && response.body.Status != null) {
                getResponse().setStatusCode(response.body.Status.code);
                getResponse().setStatusValue(response.body.Status.value);
            }
            // Called after the copy, so the message already holds the status when the base
            // callback takes over.
            super.onSuccess(response);
        }
    }

}
