package com.valvario.mobile.webservices.service.Bridgetrack;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

/**
 * This class invokes the bridgetrack web service
 */
public final class BridgetrackService extends Service<BridgetrackEligibilityRequest, BridgetrackResponse> {

    public BridgetrackService(Context context) {
        super(context);
    }

    /**
     * Wrapper convenience method which wraps the given arguments in {@link BridgetrackEligibilityRequest} object
     * and passes it as argument to the actual post method.
     *
     * @param handler - object which will receive notifications.
     */
    public final void runAsync(ServiceCompletionHandler<BridgetrackEligibilityMessage> handler) {
        post(new BridgetrackEligibilityRequest(), new BridgetrackHandler(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.bridgetrack_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // The body is sent as XML even though the response is parsed as JSON.
        return R.raw.getgtmrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<BridgetrackResponse> createDeserializer() {
        return new BridgetrackEligibilityJSONParser();
    }

    /**
     * Default handler which gets called once the request is executed on the backend
     */
    public static class BridgetrackHandler extends BaseServiceCallback<BridgetrackEligibilityMessage, BridgetrackResponse> {

        public BridgetrackHandler(ServiceCompletionHandler<BridgetrackEligibilityMessage> handler) {
            super(new BridgetrackEligibilityMessage(), handler);
        }

        /**
         * Relies on a non-null body and content; the parser returns null on failure and the
         * content can be null, which would throw here.
         */
        @Override
        public void onSuccess(Response<BridgetrackResponse> responses) {
            getResponse().setEnterNowUrl(responses.body.getContent().getEnterNowUrl());
            getResponse().setEligibility(responses.body.getContent().isClientEligble());
            getResponse().setImpressionUrl(responses.body.getImpressionURL());
            getResponse().setPixelUrl(responses.body.getContent().getPixelUrl());
            // The message fields are set before the superclass call so that the handler receives a
            // filled message.
            super.onSuccess(responses);
        }
    }
}
