/*
 * Sends a payee nickname change. runAsync builds an UpdateRBCClientRequest from the payee and the
 * new nickname, then posts it with a callback through the Service base class. The base class takes
 * the URL, raw template, content type and deserializer from the overrides. On success, the
 * callback copies the response status into an UpdateRBCClientMessage before the base onSuccess
 * runs.
 */
package com.valvario.mobile.webservices.service.UpdateRBCClientPayee;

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

public final class UpdateRbcClientService
        extends Service<UpdateRBCClientRequest, UpdateRBCClientResponse> {

    public UpdateRbcClientService(Context context) {
        super(context);
    }

    public final void runAsync(Payee payee, String nickname,
                               ServiceCompletionHandler<UpdateRBCClientMessage> completionHandler){
        // No check is made here; a null payee only fails later, when the request's value map is
        // built.
        UpdateRBCClientRequest request = new UpdateRBCClientRequest(payee, nickname);
        UpdateRBCClientCallback callback =
                new UpdateRBCClientCallback(completionHandler);
        super.post(request, callback);
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.update_rbc_client_payee);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        // The raw XML template whose "${...}" tokens correspond to the keys in
        // UpdateRBCClientRequest.getValueMap.
        return R.raw.updateotherpayeerequest;
    }

    @Override
    protected final String getContentType() {
        return "text/xml";
    }

    @Override
    protected final ServiceDeserializer<UpdateRBCClientResponse> createDeserializer() {
        return new GenericXMLParser<>(UpdateRBCClientResponse.class);
    }

    public static class UpdateRBCClientCallback extends BaseServiceCallback<UpdateRBCClientMessage, UpdateRBCClientResponse> {
        public UpdateRBCClientCallback(final ServiceCompletionHandler<UpdateRBCClientMessage> completionHandler) {
            // Each callback creates its own UpdateRBCClientMessage, which collects the status
            // before it is passed on.
            super(new UpdateRBCClientMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<UpdateRBCClientResponse> serviceResponse) {
            UpdateRBCClientResponse response = serviceResponse.body;
            // String.valueOf converts the status code to text for the message setter. Both fields
            // are set before super.onSuccess, so the message passed along already carries the
            // status.
            getResponse().setStatusCode(String.valueOf(response.Status.code));
            getResponse().setStatusValue(response.Status.value);
            super.onSuccess(serviceResponse);
        }
    }
}
