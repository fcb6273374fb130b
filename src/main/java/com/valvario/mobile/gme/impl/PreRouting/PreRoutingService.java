/*
 * Configures one JSON request for pre-routing. The endpoint comes from a string resource, the body
 * from a raw template, and a generic JSON parser turns the reply into a PreRoutingResponse. The
 * nested callback copies that reply into a PreRoutingMessage before handing success on to its base
 * class.
 */
package com.valvario.mobile.gme.impl.PreRouting;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.PreRouting.PreRoutingRequest;
import com.valvario.mobile.gme.service.PreRouting.PreRoutingResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

public final class PreRoutingService extends Service<PreRoutingRequest, PreRoutingResponse> {

    /**
     * Passes an empty PreRoutingMessage to the base class at construction; onSuccess later fills
     * that message from response.body.
     */
    public static class PreRoutingResponseCallback extends BaseServiceCallback<PreRoutingMessage, PreRoutingResponse> {
        public PreRoutingResponseCallback(ServiceCompletionHandler<PreRoutingMessage> serviceCompletionHandler) {
            super(new PreRoutingMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(Response<PreRoutingResponse> response) {
            // The fields are copied before super.onSuccess, so anything the base class does with
            // getResponse() sees a filled message. response.body must be non-null here.
            getResponse().estimatedWaitTime = response.body.getEwt();
            getResponse().clickToCallChannel = response.body.getChannelClickToCall();
            getResponse().immediateCallBackChannel = response.body.getChannelImmediateCallBack();
            getResponse().scheduleCallBackChannel = response.body.getChannelScheduleCallBack();
            getResponse().clickToCallHours = response.body.getHours_click_to_call();
            getResponse().immediateCallBackHours = response.body.getHours_immediate_call_back();
            super.onSuccess(response);
        }
    }

    public PreRoutingService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return this.context.getString(R.string.pre_routing_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.preroutingrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PreRoutingResponse> createDeserializer() {
        // The parser's target type must match the type the callback reads from response.body.
        return new GenericJSONParser<>(PreRoutingResponse.class);
    }
}
