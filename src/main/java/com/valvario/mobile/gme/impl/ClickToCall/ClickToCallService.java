/*
 * Sets up the Service base for the click-to-call request and maps its reply into a
 * ClickToCallMessage. The hooks supply the endpoint and body template from resources, a JSON
 * content type, and a GenericJSONParser for ClickToCallResponse. Unlike the other services here,
 * neither the class nor its hooks are final, so a subclass may override them. The nested callback
 * copies the three dial values into the message and then defers to the base callback.
 */
package com.valvario.mobile.gme.impl.ClickToCall;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.ClickToCall.ClickToCallRequest;
import com.valvario.mobile.gme.service.ClickToCall.ClickToCallResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Click to call service.
 *
 */
public class ClickToCallService extends Service<ClickToCallRequest, ClickToCallResponse> {

    public ClickToCallService(Context context) {
        super(context);
    }

    @Override
    protected String createServiceUrl() {
        return context.getString(R.string.click_to_call_request);
    }

    @RawRes
    @Override
    protected int createBodyTemplate() {
        return R.raw.clicktocallrequest;
    }

    @Override
    protected String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected ServiceDeserializer<ClickToCallResponse> createDeserializer() {
        return new GenericJSONParser<>(ClickToCallResponse.class);
    }

    public static class ClickToCallResponseCallback extends BaseServiceCallback<ClickToCallMessage, ClickToCallResponse> {

        public ClickToCallResponseCallback(ServiceCompletionHandler<ClickToCallMessage> requestCompleted) {
            super(new ClickToCallMessage(), requestCompleted);
        }

        @Override
        public void onSuccess(Response<ClickToCallResponse> response) {
            // The three values are copied as strings with no checks, and all of them are in place
            // before super.onSuccess runs.
            getResponse().accessNumber = response.body.get_access_number();
            getResponse().accessCode = response.body.get_access_code();
            getResponse().pause = response.body.get_pause();

            super.onSuccess(response);
        }
    }
}
