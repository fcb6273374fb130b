/*
 * Runs the first payment history call. runAsync builds a PaymentHistoryRequest from the request
 * type and posts it. The overrides give the base Service the endpoint string, the first-request
 * XML template, the XML content type and a PaymentHistoryResponse parser. The nested callback
 * unpacks the parsed reply into a new PaymentHistoryMessage.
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

/**
 * Payment History Service will build and run the payment history service call.
 */
public final class PaymentHistoryService extends Service<PaymentHistoryRequest, PaymentHistoryResponse> {

    public PaymentHistoryService(Context context) {
        super(context);
    }

    public final void runAsync(PaymentHistoryEnum paymentRequestType, ServiceCompletionHandler<PaymentHistoryMessage> serviceCompletionHandler) {
        post(new PaymentHistoryRequest(paymentRequestType), new paymentHistoryCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        // Same endpoint resource as PaymentHistorySubsequentService; only the body template and
        // request type differ.
        return context.getString(R.string.payment_history);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.getpaymenthistoryfirstrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PaymentHistoryResponse> createDeserializer() {
        return new GenericXMLParser<>(PaymentHistoryResponse.class);
    }

    /**
     * PaymentHistorySubsequentService declares a separate nested class with this same name and
     * body, so a change made here does not reach it.
     */
    public static class paymentHistoryCallback extends BaseServiceCallback<PaymentHistoryMessage, PaymentHistoryResponse> {
        public paymentHistoryCallback(ServiceCompletionHandler<PaymentHistoryMessage> serviceCompletionHandler) {
            super(new PaymentHistoryMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(Response<PaymentHistoryResponse> response) {
            PaymentHistoryResponse mobilizerResponse = response.body;
            // The payment list is set on its own and again inside the whole response through
            // setResponseObj; both come from the same parsed body.
            getResponse().setPaymentList(mobilizerResponse.getPaymentList());
            getResponse().setResponseObj(mobilizerResponse);
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }

    }
}
