/*
 * Queries the subscriber's contact status at the step-up host with a JSON request and a bearer
 * token, then parses the reply into a SubscriberStatusResponse. fetchStatus is the entry point: it
 * wraps the token and member id into a request and posts it with a SubscriberStatusHandler, which
 * copies the contacts into a SubscriberStatusMessage before passing the response on to the base
 * callback. Host, path, body template and parser mirror the double opt-in service, except for how
 * headers are built.
 */
package com.valvario.mobile.alerts.services.stepup_authentication.subscriber_status;

import android.content.Context;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.shared.domain.Request;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.service.mobilizer.Service;

import java.util.HashMap;
import java.util.Map;

public class SubscriberStatusService extends Service<SubscriberStatusRequest, SubscriberStatusResponse> {

    public SubscriberStatusService(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createHeaders(Request<SubscriberStatusRequest> request) {
        // A fresh map replaces the base headers instead of extending them, so this method
        // contributes only the Authorization header.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + request.data.authToken);

        return headers;
    }

    @Override
    protected int createBodyTemplate() {
        return R.raw.stepup_authentication_subscriber_status;
    }

    @Override
    protected String getHost() {
        return super.getHost() + this.context.getString(R.string.step_up_authentication_host);
    }


    @Override
    protected String createServiceUrl() {
        return this.context.getString(R.string.subscriber_status_service_url);
    }

    @Override
    protected ServiceDeserializer<SubscriberStatusResponse> createDeserializer() {
        return new GenericJSONParser<>(SubscriberStatusResponse.class);
    }

    @Override
    protected String getContentType() {
        return "application/json";
    }

    public final void fetchStatus(final String token, final String memberId,
                                  final ServiceCompletionHandler<SubscriberStatusMessage> callback) {
        // Each call creates its own request and handler, so overlapping calls do not share a
        // message.
        this.post(new SubscriberStatusRequest(token, memberId), new SubscriberStatusHandler(callback));
    }

    private class SubscriberStatusHandler extends BaseServiceCallback<SubscriberStatusMessage, SubscriberStatusResponse> {

        public SubscriberStatusHandler(ServiceCompletionHandler<SubscriberStatusMessage> completionHandler) {
            super(new SubscriberStatusMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<SubscriberStatusResponse> httpResponse) {
            SubscriberStatusMessage subscriberStatusMessage = this.getResponse();
            SubscriberStatusResponse subscriberStatusResponse = httpResponse.body;

            // A body with a null contacts list leaves the message's contacts unchanged. With no
            // body, contacts is set to null, and the helper treats that as not active and starts
            // the opt-in.
            if (subscriberStatusResponse != null) {
                if (subscriberStatusResponse.contacts != null) {
                    subscriberStatusMessage.contacts = subscriberStatusResponse.contacts;
                }
            } else {
                subscriberStatusMessage.contacts = null;
            }
            // Called on every success path, so the completion handler is reached even when no
            // contacts were parsed.
            super.onSuccess(httpResponse);
        }

        @Override
        public void onFailure(ServiceError<ResponseStatusCode> error) {
            super.onFailure(error);
        }
    }
}
