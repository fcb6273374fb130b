/*
 * Fetches autocomplete suggestions for a typed term and delivers them to a UI callback. runAsync
 * URL-encodes the term and posts an IRSuggestRequest. IntelliResponseListHandler stores the parsed
 * body in an IRSuggestMessage before the base callback runs. This service uses its own suggestion
 * base URL, an autocomplete body template, and IRSuggestParser, which turns the bare array reply
 * into the result list.
 */
package com.valvario.mobile.webservices.service.IntelliResponse.ISuggest;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.parser.Status;
import com.valvario.mobile.shared.restclient.impl.DefaultRestClient;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class IRSuggestService extends Service<IRSuggestRequest, IRSuggestResponse> {

    public IRSuggestService(Context context) {
        super(context);
        setRestClient(new DefaultRestClient(false));
        setParamsInUrl(true);
    }

    @Override
    protected final String createServiceUrl() {
        return "";
    }

    @Override
    protected final String getHost() {
        return super.getHost() + context.getString(R.string.intelli_response_base_url_isuggest);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.intelliresponseautocomplete;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<IRSuggestResponse> createDeserializer() {
        // A custom parser is used because the reply is a bare array; it returns null rather than
        // throwing when parsing fails.
        return new IRSuggestParser();
    }

    public final void runAsync(final String interfaceId,
                               final String sessionId,
                               String term,
                               final ServiceCompletionHandler<IRSuggestMessage> uiCallback) {

        try {
            // The term is encoded in place, so "a b" is sent as "a+b"; if encoding fails, which
            // UTF-8 never does in Java, the raw term is kept.
            term = URLEncoder.encode(term, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            getClass().getSimpleName();
            e.getLocalizedMessage();
        }
        post(new IRSuggestRequest(interfaceId, sessionId, term), new IntelliResponseListHandler(uiCallback));
    }

    /**
     * This handler is public and static, so it can be built without an IRSuggestService instance.
     */
    public static class IntelliResponseListHandler extends BaseServiceCallback<IRSuggestMessage, IRSuggestResponse> {

        public IntelliResponseListHandler(ServiceCompletionHandler<IRSuggestMessage> uiCallback) {
            super(new IRSuggestMessage(), uiCallback);
        }

        @Override
        public void onSuccess(Response<IRSuggestResponse> response) {

            //Manually set a success status on the response body before mapping it to the message.
            Status status = new Status();
            status.code = "0";
            status.value = "No errors";
            // Guards against the null body IRSuggestParser returns after a parse error; in that
            // case the message carries null.
            if (response.body != null) {
                response.body.Status = status;
            }

            IRSuggestResponse d = response.body;

            this.getResponse().setIntelliResponse(d);
            super.onSuccess(response);
        }
    }

}
