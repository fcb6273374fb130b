/*
 * Declines an e-transfer: runAsync builds a request from the reference id, name and memo and posts
 * it with a callback. The overridden hooks give the endpoint string resource, the raw body
 * template, the XML content type and the Simple XML parser. On success the callback copies status,
 * date-time, sender name and memo into a DeclineEMTMessage before delegating to
 * BaseServiceCallback.
 */
package com.valvario.mobile.webservices.service.DeclineEMT;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class DeclineEMTService extends Service<DeclineEMTRequest, DeclineEMTResponse> {

    public DeclineEMTService(Context context) {
        super(context);
    }

    public final void runAsync(String refId, String name, String memo, ServiceCompletionHandler<DeclineEMTMessage> handler) {
        DeclineEMTRequest request = new DeclineEMTRequest(refId, name, memo);

        post(request, new DeclineEMTResponseCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.decline_emt_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Raw resource whose contents form the request body, with values drawn from the request's
        // value map.
        return R.raw.declineetransferrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<DeclineEMTResponse> createDeserializer() {
        return new GenericXMLParser<>(DeclineEMTResponse.class);
    }

    public static class DeclineEMTResponseCallback extends BaseServiceCallback<DeclineEMTMessage, DeclineEMTResponse> {


        /**
         * Starts with an empty message that onSuccess fills before handing control to the base
         * callback.
         */
        public DeclineEMTResponseCallback(ServiceCompletionHandler<DeclineEMTMessage> handler) {
            super(new DeclineEMTMessage(), handler);
        }

        @Override
        public void onSuccess(Response<DeclineEMTResponse> response) {
            StringBuilder builder = new StringBuilder();

            builder.append("Status Code ").append(response.body.Status.code);

            // Copies the parsed fields as they are, so optional elements missing from the reply
            // arrive in the message as null.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            getResponse().setCurrentDateTime(response.body.currentDateTime);
            getResponse().setFromName(response.body.fromName);
            getResponse().setMemo(response.body.memo);
            // Called last, so the base callback works with the filled message.
            super.onSuccess(response);
        }
    }
}
