/*
 * Sets up the Service base for the cancel callback request and maps its reply into a
 * CancelCallBackMessage. The hooks supply the endpoint and body template from resources, a JSON
 * content type, and a GenericJSONParser for CancelCallBackResponse. On success the nested callback
 * copies the id and error code into the message, then defers to the base callback.
 */
package com.valvario.mobile.gme.impl.CancelCallBack;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.CancelCallBack.CancelCallBackRequest;
import com.valvario.mobile.gme.service.CancelCallBack.CancelCallBackResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Cancel Callback Service.
 *
 */
public final class CancelCallBackService extends Service<CancelCallBackRequest, CancelCallBackResponse> {

    public CancelCallBackService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.cancel_call_back_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.cancelcallbackrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected final ServiceDeserializer<CancelCallBackResponse> createDeserializer() {
        return new GenericJSONParser<>(CancelCallBackResponse.class);
    }

    public static class CancelCallBackResponseCallback extends BaseServiceCallback<CancelCallBackMessage, CancelCallBackResponse> {

        public CancelCallBackResponseCallback(ServiceCompletionHandler<CancelCallBackMessage> requestCompleted) {
            super(new CancelCallBackMessage(), requestCompleted);
        }

        @Override
        public void onSuccess(Response<CancelCallBackResponse> response) {
            // The message's fields are package-private, so only code in this package, such as this
            // callback, can fill or read them directly.
            getResponse().callId = response.body.get_id();
            getResponse().errorCode = response.body.getError_code();

            // Called last so the message is complete before the base callback deals with it.
            super.onSuccess(response);
        }
    }

}
