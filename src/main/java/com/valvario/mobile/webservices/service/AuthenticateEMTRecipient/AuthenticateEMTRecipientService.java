/*
 * Posts a reference number and security answer to authenticate an e-transfer recipient. It reports
 * the status through AuthenticateEMTRecipientMessage. runAsync builds the request, whose escaped
 * values fill the raw XML body template. The request is sent as UTF-8 XML, and replies are parsed
 * into AuthenticateEMTRecipientResponse. The nested callback copies the reply's status code and
 * value into the message before the base callback takes over.
 */
package com.valvario.mobile.webservices.service.AuthenticateEMTRecipient;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class AuthenticateEMTRecipientService extends Service<AuthenticateEMTRecipientRequest, AuthenticateEMTRecipientResponse> {

    public AuthenticateEMTRecipientService(Context context) {
        super(context);
    }

    //Entry point for running the service
    public final void runAsync(String refId, String securityAnswer, final ServiceCompletionHandler<AuthenticateEMTRecipientMessage> handler) {
        // A new callback, and with it a fresh message, is created for each call, so status from an
        // earlier call is never carried into a later one.
        post(new AuthenticateEMTRecipientRequest(refId, securityAnswer), new AuthenticateEMTRecipientResponseCallback(handler));
    }

    @Override
    protected final String createServiceUrl(){
        // Unlike the payee services, this path is a literal string rather than a string resource.
        return "/ip/service/rbc/AuthenticateETransferPayee";
    }

    @Override
    @RawRes
    protected final int createBodyTemplate(){
        return R.raw.authenticateetransferpayeerequest;
    }

    @Override
    protected final String getContentType(){
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<AuthenticateEMTRecipientResponse> createDeserializer(){
        return new GenericXMLParser<>(AuthenticateEMTRecipientResponse.class);
    }

    public static class AuthenticateEMTRecipientResponseCallback extends BaseServiceCallback<AuthenticateEMTRecipientMessage, AuthenticateEMTRecipientResponse> {

        public AuthenticateEMTRecipientResponseCallback(ServiceCompletionHandler<AuthenticateEMTRecipientMessage> handler) {
            super(new AuthenticateEMTRecipientMessage(), handler);
        }

        @Override
        public void onSuccess(Response<AuthenticateEMTRecipientResponse> response) {
            // The status is copied before super.onSuccess, so the handler's message type already
            // holds the code and value when the base callback runs. This expects a parsed body
            // with a non-null Status.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }
    }
}
