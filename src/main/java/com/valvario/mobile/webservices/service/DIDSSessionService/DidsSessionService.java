/*
 * Posts a session request and turns the parsed XML reply into a DIdsSessionMessage for the
 * caller's handler. runAsync builds the request and posts it with a callback, while the overridden
 * hooks supply the endpoint from a string resource, a raw body template, the XML content type and
 * the Simple XML parser. On success the callback copies status and URLs into its message before
 * delegating to the base callback.
 */
package com.valvario.mobile.webservices.service.DIDSSessionService;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class DidsSessionService extends Service<DIDSSessionRequest, DIDSSessionResponse> {

    public DidsSessionService(Context context) {
        super(context);
    }

    public final void runAsync(String lang, ServiceCompletionHandler<DIdsSessionMessage> handler) {
        // The lang argument becomes the request's lob value and so reaches the value map under the
        // lob token.
        DIDSSessionRequest request = new DIDSSessionRequest(lang);

        post(request, new DIDSSessionResponseCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.dids_session_service);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Raw resource whose contents form the request body, with values drawn from the request's
        // value map.
        return R.raw.disessionauthentication;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<DIDSSessionResponse> createDeserializer() {
        return new GenericXMLParser<>(DIDSSessionResponse.class);
    }

    /**
     * Fills the message created in its constructor from a successful reply, then lets
     * BaseServiceCallback continue with the same response.
     */
    static class DIDSSessionResponseCallback extends BaseServiceCallback<DIdsSessionMessage, DIDSSessionResponse> {


    public DIDSSessionResponseCallback(ServiceCompletionHandler<DIdsSessionMessage> handler) {
        super(new DIdsSessionMessage(), handler);
    }

    @Override
    public void onSuccess(Response<DIDSSessionResponse> response) {
        // A null response or body skips all copying, so the message keeps its defaults when the
        // base callback runs.
        if (response != null && response.body != null) {
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            // Needs at least three URI entries. For example, three entries map indices 0, 1 and 2
            // to the dids, logout and logout-wsod URLs; two entries fail the check and all three
            // URLs stay null; a fourth entry is ignored.
            if (response.body.getDidsuri() != null && response.body.getDidsuri().
                getUri() != null && response.body.getDidsuri().getUri().size() > 2) {
                getResponse().setDidsUrl(response.body.getDidsuri().getUri().get(0).getUrlValue());
                getResponse().setLogoutUrl(response.body.getDidsuri().getUri().get(1).getUrlValue());
                getResponse().setLogoutWsodurl(response.body.getDidsuri().getUri().get(2).getUrlValue());
            }
        }
        // Runs after the copying, so the base callback sees a fully populated message.
        super.onSuccess(response);
    }
}
}
