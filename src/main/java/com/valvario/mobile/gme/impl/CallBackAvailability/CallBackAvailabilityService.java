/*
 * Sets up the Service base for the callback availability request and turns its reply into a
 * CallBackAvailabilityMessage. Its hooks give the endpoint and body template from resources, a
 * JSON content type, and a dedicated CallBackAvailabilityParser instead of the generic JSON parser
 * used by the sibling services. The nested callback is created with a request type. It pairs that
 * type with the parsed map to build the CallBackAvailability model, marks the message successful,
 * and then hands over to the base callback.
 */
package com.valvario.mobile.gme.impl.CallBackAvailability;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.models.CallBackAvailability;
import com.valvario.mobile.gme.service.CallBackAvailability.CallBackAvailabilityParser;
import com.valvario.mobile.gme.service.CallBackAvailability.CallBackAvailabilityRequest;
import com.valvario.mobile.gme.service.CallBackAvailability.CallBackAvailabilityResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Callback Availability service.
 *
 */
public final class CallBackAvailabilityService extends Service<CallBackAvailabilityRequest, CallBackAvailabilityResponse> {

    public CallBackAvailabilityService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.call_back_availability_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.callbackavailabilityrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected final ServiceDeserializer<CallBackAvailabilityResponse> createDeserializer() {
        return new CallBackAvailabilityParser();
    }

    public static class CallBackAvailabilityResponseCallback extends BaseServiceCallback<CallBackAvailabilityMessage, CallBackAvailabilityResponse> {

        /**
         * Always overwritten by the constructor; kept so onSuccess can pass the caller's request
         * type into the model.
         */
        int requestType = 0;

        public CallBackAvailabilityResponseCallback(ServiceCompletionHandler<CallBackAvailabilityMessage> requestCompleted, int requestType) {
            super(new CallBackAvailabilityMessage(), requestCompleted);
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(Response<CallBackAvailabilityResponse> response) {
            // Built before super.onSuccess so the message already holds the model when the base
            // callback runs.
            CallBackAvailability availability = new CallBackAvailability(response.body.getMap(), requestType);
            getResponse().availability = availability;
            // The reply is a bare time map with no status of its own, so a parsed map is a success.
            getResponse().setStatusCode("0");

            super.onSuccess(response);
        }
    }

}
