/*
 * Sends an edit to an e-transfer payee. runAsync wraps the old and new details in an
 * UpdateETransferPayeeRequest, pairs it with a callback and posts it through the Service base
 * class. The base class takes its URL, raw body template, content type and XML deserializer from
 * the overrides here. On success, the callback copies the response Status code and value into its
 * BaseMessage, then defers to the base onSuccess.
 */
package com.valvario.mobile.webservices.service.UpdateETransferPayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;

public final class UpdateETransferPayeeService
        extends Service<UpdateETransferPayeeRequest, UpdateETransferPayeeResponse> {

    public UpdateETransferPayeeService(Context context) {
        super(context);
    }

    public final void runAsync(ETransferPayee oldPayeeDetails, ETransferPayee newPayeeDetails,
                               ServiceCompletionHandler<BaseMessage> completionHandler){
        // Building the request throws if either details object lacks a Payee. In that case the
        // exception reaches the caller directly and post is never called.
        UpdateETransferPayeeRequest request = new UpdateETransferPayeeRequest(oldPayeeDetails, newPayeeDetails);
        UpdateETransferPayeeResponseCallback callback =
                new UpdateETransferPayeeResponseCallback(completionHandler);
        super.post(request, callback);
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.add_e_transfer_payee);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        // The raw XML template paired with the "${...}" keys produced by
        // UpdateETransferPayeeRequest.getValueMap.
        return R.raw.updateetransferpayeerequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<UpdateETransferPayeeResponse> createDeserializer() {
        // Parses the XML reply into UpdateETransferPayeeResponse, whose Status the callback reads.
        return new GenericXMLParser<>(UpdateETransferPayeeResponse.class);
    }

    public static class UpdateETransferPayeeResponseCallback extends BaseServiceCallback<BaseMessage, UpdateETransferPayeeResponse> {
        public UpdateETransferPayeeResponseCallback(final ServiceCompletionHandler<BaseMessage> completionHandler) {
            // Each callback owns one new BaseMessage, which onSuccess fills before handing it on.
            super(new BaseMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<UpdateETransferPayeeResponse> serviceResponse) {
            UpdateETransferPayeeResponse response = serviceResponse.body;
            // The status code and value must be copied before super.onSuccess runs, so the message
            // passed along already carries them.
            getResponse().setStatusCode(response.Status.code);
            getResponse().setStatusValue(response.Status.value);
            super.onSuccess(serviceResponse);
        }
    }
}
