/*
 * Posts a cancel request to the URL read from string resources, filling the raw XML body template
 * with values from CancelETransferRequest and sending it as UTF-8 XML. A GenericXMLParser parses
 * the reply into CancelETransferResponse. CancelETransferCallback then copies the parsed body and
 * its status code and value into a CancelETransferMessage and calls super.onSuccess on the base
 * callback, which was built with the caller's handler.
 */
package com.valvario.mobile.webservices.service.CancelETransfer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class CancelETransferService extends Service<CancelETransferRequest, CancelETransferResponse> {

    /**
     * Constructor. sets the context
     *
     * @param context
     */
    public CancelETransferService(Context context) {
        super(context);
    }

    /**
     * The first argument becomes the reference-number placeholder value, and the remaining
     * arguments are passed to the request in the same order.
     */
    public final void runAsync(String refreshNumber, String shortNumber, String accountNumber,
                               String typeName,String memo, ServiceCompletionHandler<CancelETransferMessage> serviceHandler) {
        // A new request, callback and message are created on every call, so separate calls share
        // no result state.
        post(new CancelETransferRequest(refreshNumber, shortNumber, accountNumber, typeName, memo), new CancelETransferCallback(serviceHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.cancel_etransfer_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.canceletransferrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<CancelETransferResponse> createDeserializer() {
        return new GenericXMLParser<CancelETransferResponse>(CancelETransferResponse.class);
    }

    public static class CancelETransferCallback extends BaseServiceCallback<CancelETransferMessage, CancelETransferResponse> {
        public CancelETransferCallback(ServiceCompletionHandler<CancelETransferMessage> handler) {
            super(new CancelETransferMessage(), handler);
        }

        @Override
        public void onSuccess(Response<CancelETransferResponse> responses) {
            CancelETransferResponse response = responses.body;
            getResponse().setCancelETransferResponse(response);
            // This dereferences body and Status, so a null body or a missing Status throws here
            // before super.onSuccess runs.
            getResponse().setStatusCode(response.Status.code);
            getResponse().setStatusValue(response.Status.value);
            // The message is filled before super.onSuccess, so the base callback receives it
            // complete.
            super.onSuccess(responses);
        }
    }
}
