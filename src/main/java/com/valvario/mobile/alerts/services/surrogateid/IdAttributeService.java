/*
 * Posts an XML body built from a raw template to fetch the client's surrogate id, parses the XML
 * reply into IdAttributeResponse, and copies its status and id into an IdAttributeMessage.
 * requestSurrogateId sends a request with an empty value map and no headers, so the body depends
 * only on the template and on whatever values the base Service adds. IdAttributeCallback fills the
 * message before the base callback runs. Because requestSurrogateId is final, subclasses can
 * change the endpoint and template but not how the request is built.
 */
package com.valvario.mobile.alerts.services.surrogateid;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the signed-in client's alert subscriber (surrogate) id; the template needs only the
 * global values such as the user id.
 */
public class IdAttributeService extends Service<RequestData, IdAttributeResponse> {

    public IdAttributeService(Context context) {
        super(context);
    }

    public final void requestSurrogateId(ServiceCompletionHandler<IdAttributeMessage> handler) {
        // The anonymous request contributes no placeholder values of its own.
        post(new RequestData() {
            @Override
            public Map<String, String> getValueMap() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaderMap() {
                return null;
            }
        }, new IdAttributeCallback(handler));
    }

    @Override
    protected String createServiceUrl() {
        return context.getString(R.string.surrogateId);
    }

    @Override
    @RawRes
    protected int createBodyTemplate() {
        return R.raw.getsurrogateidrequest;
    }

    @Override
    protected String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected ServiceDeserializer createDeserializer() {
        return new GenericXMLParser<>(IdAttributeResponse.class);
    }

    /**
     * Static and public, so it can be built without an IdAttributeService instance.
     */
    public static class IdAttributeCallback extends BaseServiceCallback<IdAttributeMessage, IdAttributeResponse> {

        public IdAttributeCallback(ServiceCompletionHandler<IdAttributeMessage> handler) {
            super(new IdAttributeMessage(), handler);
        }

        @Override
        public void onSuccess(Response<IdAttributeResponse> response) {
            if (response.body != null) {
                // Status comes from BaseResponse; when it is absent, the message keeps its default
                // status.
                if (response.body.Status != null) {
                    getResponse().setStatusCode(response.body.Status.code);
                    getResponse().setStatusValue(response.body.Status.value);
                }
                // Without idSet, the message's surrogateId stays null.
                if (response.body.idSet != null) {
                    getResponse().surrogateId = response.body.idSet.getId("surrogateId");
                }
            }
            // Runs after the copies so the message is complete first, and it also runs when the
            // body is null.
            super.onSuccess(response);
        }
    }
}
