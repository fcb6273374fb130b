/*
 * Sends a retrieve-answer request to the IntelliResponse endpoint and delivers the matches to a UI
 * callback. runAsync URL-encodes the question, builds a request typed as a normal request, and
 * posts it with a handler. The host, body template, content type and JSON deserializer come from
 * the overrides below, which the inherited Service uses. On success the handler stamps a success
 * status onto the body, copies its three lists into an IRRetrieveAnswerMessage, and then defers to
 * the base callback.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.IRRetriveAnswer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.intelliresponse.IntelliResponseMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class IRRetrieveAnswerService
        extends Service<IntelliResponseRetriveAnswerRequest, IRRetrieveAnswerResponse> {

    public IRRetrieveAnswerService(Context context) {
        super(context);
        // Configured once per instance, so every post from this service uses this client and the
        // params-in-URL setting.
        setRestClient(new DefaultRestClient(false));
        setParamsInUrl(true);
    }

    @Override
    protected final String createServiceUrl() {
        // The path is empty, so the endpoint address is built entirely in getHost by appending the
        // configured base URL to the inherited host.
        return "";
    }

    @Override
    protected final String getHost() {
        return super.getHost() + context.getString(R.string.intelli_response_base_url);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Raw resource used as the body template; the request's getValueMap supplies values keyed
        // by ${...} names such as ${question}.
        return R.raw.intelliresponseretriveanswer;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<IRRetrieveAnswerResponse> createDeserializer() {
        return new GenericJSONParser<>(IRRetrieveAnswerResponse.class);
    }

    public final void runAsync(final String interfaceId,
                               final String sessionId,
                               int source,
                               String id,
                               String question,
                               final ServiceCompletionHandler<IRRetrieveAnswerMessage> uiCallback) {

        // If encoding throws, the raw question is used instead, although Java guarantees UTF-8
        // support. For example, "what is x?" is encoded as "what+is+x%3F".
        String encodedString = question;
        try {
            encodedString = URLEncoder.encode(question, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            getClass().getSimpleName();
            e.getLocalizedMessage();
        }
        // The request receives the already-encoded question, so that encoded form is what its
        // value map carries.
        post(new IntelliResponseRetriveAnswerRequest(interfaceId, sessionId, IntelliResponseMethods.NormalRequest.toString(), source, id, encodedString), new RetriveAnswerListHandler(uiCallback));
    }

    private class RetriveAnswerListHandler
            extends BaseServiceCallback<IRRetrieveAnswerMessage, IRRetrieveAnswerResponse> {

        RetriveAnswerListHandler(ServiceCompletionHandler<IRRetrieveAnswerMessage> uiCallback) {
            // A new empty message is created for each handler; onSuccess fills it through
            // getResponse before super.onSuccess runs.
            super(new IRRetrieveAnswerMessage(), uiCallback);
        }

        @Override
        public void onSuccess(Response<IRRetrieveAnswerResponse> response) {

            //Manually set a success status on the response body before mapping it to the message.
            Status status = new Status();
            status.code = "0";
            status.value = "No errors";
            response.body.Status = status;

            IRRetrieveAnswerResponse d = response.body;

            // All three lists are copied before super.onSuccess is called, so they are set when
            // the base success path runs.
            this.getResponse().setExactMatches(d.getExactMatches());
            this.getResponse().setPartialMatches(d.getPartialMatches());
            this.getResponse().setRelatedEntries(d.getRelatedEntries());

            super.onSuccess(response);
        }
    }
}
