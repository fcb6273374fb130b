/*
 * Configures the shared Service base for the immediate callback request and turns its reply into a
 * CallBackMessage. The service supplies four hooks: the endpoint read from a string resource, a
 * raw resource used as the body template, a JSON content type, and a GenericJSONParser bound to
 * CallBackResponse. The nested callback copies the parsed id and error code into its message
 * before passing control on to the base callback.
 */
package com.valvario.mobile.gme.impl.CallBack;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.CallBack.CallBackRequest;
import com.valvario.mobile.gme.service.CallBack.CallBackResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Immediate Callback service.
 *
 */
public final class CallBackService extends Service<CallBackRequest, CallBackResponse> {

    public CallBackService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        // Read from resources on every call rather than cached in a field.
        return context.getString(R.string.call_back_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.callbackrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected final ServiceDeserializer<CallBackResponse> createDeserializer() {
        return new GenericJSONParser<>(CallBackResponse.class);
    }

    public static class CallBackResponseCallback extends BaseServiceCallback<CallBackMessage, CallBackResponse> {

        public CallBackResponseCallback(ServiceCompletionHandler<CallBackMessage> requestCompleted) {
            super(new CallBackMessage(), requestCompleted);
        }

        @Override
        public void onSuccess(Response<CallBackResponse> response) {
            // Both fields are set before super.onSuccess so the message is complete by the time
            // the base callback handles it.
            getResponse().callId = response.body.get_id();
            getResponse().errorCode = response.body.getError_code();

            super.onSuccess(response);
        }
    }

}
