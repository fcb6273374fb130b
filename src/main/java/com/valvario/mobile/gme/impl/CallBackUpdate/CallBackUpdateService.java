/*
 * Sets up the Service base for the update callback request and maps its reply into a
 * CallBackUpdateMessage. The hooks supply the endpoint and body template from resources, a JSON
 * content type, and a GenericJSONParser for CallBackUpdateResponse. The nested callback has the
 * same simple name as the one in the immediate callback service, so code using both must qualify
 * it by its outer class.
 */
package com.valvario.mobile.gme.impl.CallBackUpdate;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.gme.R;
import com.valvario.mobile.gme.service.CallBackUpdate.CallBackUpdateRequest;
import com.valvario.mobile.gme.service.CallBackUpdate.CallBackUpdateResponse;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

/**
 * Update Callback Service.
 *
 */
public final class CallBackUpdateService extends Service<CallBackUpdateRequest, CallBackUpdateResponse> {

    public CallBackUpdateService(Context context) {
        super(context);
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.call_back_update_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.callbackupdaterequest;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";

    }

    @Override
    protected final ServiceDeserializer<CallBackUpdateResponse> createDeserializer() {
        return new GenericJSONParser<>(CallBackUpdateResponse.class);
    }

    public static class CallBackResponseCallback extends BaseServiceCallback<CallBackUpdateMessage, CallBackUpdateResponse> {

        public CallBackResponseCallback(ServiceCompletionHandler<CallBackUpdateMessage> requestCompleted) {
            super(new CallBackUpdateMessage(), requestCompleted);
        }

        @Override
        public void onSuccess(Response<CallBackUpdateResponse> response) {
            // Only the error code is copied, and it is set before super.onSuccess so the base
            // callback sees the filled message.
            getResponse().errorCode = response.body.getError_code();

            super.onSuccess(response);
        }
    }

}
