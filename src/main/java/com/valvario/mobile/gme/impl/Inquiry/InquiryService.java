/*
 * Sends the inquiry request and turns its reply into an InquiryMessage. requestInquiry posts an
 * empty InquiryRequest through the base Service, with a callback wrapping the caller's handler.
 * The hooks give the base the endpoint and body template from resources, a JSON content type, and
 * a GenericJSONParser for InquiryResponse. On success the callback copies the three channel flags
 * and the GCC and SCC lists into the message before deferring to the base callback.
 */
package com.valvario.mobile.gme.impl.Inquiry;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.Inquiry.InquiryRequest;
import com.valvario.mobile.gme.service.Inquiry.InquiryResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Inquiry service.
 *
 */
public final class InquiryService extends Service<InquiryRequest, InquiryResponse> {

    public InquiryService(Context context) {
        super(context);
    }

    public final void requestInquiry(ServiceCompletionHandler<InquiryMessage> handlerActivity) {
        InquiryRequest requestData = new InquiryRequest();
        post(requestData, new InquiryResponseCallback(handlerActivity));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.inquiry_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.inquiryrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected final ServiceDeserializer<InquiryResponse> createDeserializer() {
        return new GenericJSONParser<>(InquiryResponse.class);
    }

    /**
     * Package-private, so it is built only by requestInquiry or other code in this package, and it
     * can write the message's package-private fields directly.
     */
    static class InquiryResponseCallback extends BaseServiceCallback<InquiryMessage, InquiryResponse> {

        public InquiryResponseCallback(ServiceCompletionHandler<InquiryMessage> requestCompleted) {
            super(new InquiryMessage(), requestCompleted);
        }

        @Override
        public void onSuccess(Response<InquiryResponse> response) {
            getResponse().channelClickToCall = response.body.getChannel_click_to_call();
            getResponse().channelImmediateCallback = response.body.getChannelImmediateCallback();
            getResponse().channelScheduledCallback = response.body.getChannelScheduledCallback();
            // If the reply yields null here, buildCallBackItems treats that list as empty.
            getResponse().gccList = response.body.getGcc();
            getResponse().sccList = response.body.getScc();

            super.onSuccess(response);
        }
    }

}
