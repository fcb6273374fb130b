/*
 * Sends a payee deletion as an XML POST and copies the server's status into a DeletePayeeMessage
 * for the caller's completion handler. runAsync wraps the payee in a DeletePayeeRequest and pairs
 * it with a DeletePayeeCallback. The overridden hooks supply the URL from a string resource, the
 * raw body template, the UTF-8 XML content type and a GenericXMLParser for DeletePayeeResponse.
 */
package com.valvario.mobile.webservices.service.DeletePayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class DeletePayeeService extends Service<DeletePayeeRequest, DeletePayeeResponse> {
    public DeletePayeeService(Context context) {
        super(context);
    }

    public final void runAsync(Payee targetPayee, ServiceCompletionHandler<DeletePayeeMessage> completionHandler) {
        post(new DeletePayeeRequest(targetPayee), new DeletePayeeCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.delete_payee);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.deletepayeerequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<DeletePayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(DeletePayeeResponse.class);
    }

    @SuppressWarnings("WeakerAccess")
    public static class DeletePayeeCallback extends BaseServiceCallback<DeletePayeeMessage, DeletePayeeResponse> {
        public DeletePayeeCallback(ServiceCompletionHandler<DeletePayeeMessage> callback) {
            // Each callback owns a fresh message that onSuccess fills in.
            super(new DeletePayeeMessage(), callback);
        }

        @Override
        public void onSuccess(Response<DeletePayeeResponse> result) {
            // Each link is checked, so a missing body or Status leaves the message's status fields
            // unset instead of throwing; base success handling runs in either case.
            if (result != null && result.body != null && result.body.Status != null) {
                getResponse().setStatusCode(String.valueOf(result.body.Status.code));
                getResponse().setStatusValue(result.body.Status.value);
            }
            super.onSuccess(result);
        }
    }
}
