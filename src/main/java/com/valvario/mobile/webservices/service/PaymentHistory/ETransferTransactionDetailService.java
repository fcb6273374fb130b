/*
 * Fetches the details of one transaction by reference number. runAsync wraps the number in an
 * ETransferTransactionDetailRequest and posts it with a new callback. The overrides give the base
 * Service the endpoint, the raw XML body template, the content type and the XML parser. On success
 * the callback copies the parsed reply and its status into a fresh message.
 */
package com.valvario.mobile.webservices.service.PaymentHistory;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

public final class ETransferTransactionDetailService
        extends Service<ETransferTransactionDetailRequest, ETransferTransactionDetailResponse> {

    public ETransferTransactionDetailService(Context context) {
        super(context);
    }

    /**
     * Each call builds its own request and callback, and so its own message object.
     */
    public final void runAsync(String referenceNumber, ServiceCompletionHandler<ETransferTransactionDetailMessage> serviceCompletionHandler) {
        post(new ETransferTransactionDetailRequest(referenceNumber), new ETransferDetailCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        // The endpoint is read from a string resource through the service's context.
        return context.getString(R.string.etransfer_detail_request);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.etransfertransactiondetailsrequest;
    }

    @Override
    protected final String getContentType() {
        // Matches the XML body template and the XML parser used for the reply.
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }

    public static class ETransferDetailCallback extends BaseServiceCallback<ETransferTransactionDetailMessage, ETransferTransactionDetailResponse> {
        public ETransferDetailCallback(ServiceCompletionHandler<ETransferTransactionDetailMessage> serviceCompletionHandler) {
            // Each callback starts with a new, empty message that onSuccess fills.
            super(new ETransferTransactionDetailMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(Response<ETransferTransactionDetailResponse> response) {
            // Status code and value are read from response.body, so this path expects a parsed
            // body. The message is filled before super.onSuccess so the base class receives it
            // complete.
            ETransferTransactionDetailResponse mobilizerResponse = response.body;
            getResponse().seteTransferTransactionDetailResponse(mobilizerResponse);
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }

    }
}
