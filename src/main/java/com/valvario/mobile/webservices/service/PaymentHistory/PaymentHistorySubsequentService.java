/*
 * Runs a follow-up payment history call. runAsync packs the request type and the four continuation
 * values into a PaymentHistorySubsequentRequest and posts it with a new callback. The overrides
 * give the base Service the same endpoint resource as PaymentHistoryService but the
 * subsequent-request XML template, plus the XML content type and a PaymentHistoryResponse parser.
 * Replies become a PaymentHistoryMessage, the same type the first call delivers.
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
public final class PaymentHistorySubsequentService extends Service<PaymentHistorySubsequentRequest, PaymentHistoryResponse> {

    public PaymentHistorySubsequentService(Context context) {
        super(context);
    }

    /**
     * Here continueFlag is a String and sortNextSeqNo an int, while PaymentHistoryResponse exposes
     * them as Boolean and String, so a caller building this call from a reply has to convert both.
     */
    public final void runAsync(PaymentHistoryEnum paymentRequestType, String continueFlag, String sortNextDate, String sortNextTime, int sortNextSeqNo,
                               ServiceCompletionHandler<PaymentHistoryMessage> serviceCompletionHandler) {
        post(new PaymentHistorySubsequentRequest(paymentRequestType, continueFlag, sortNextDate, sortNextTime, sortNextSeqNo),
                new paymentHistoryCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.payment_history);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.getpaymenthistorysubsequentrequest;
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
     * Same name and body as the nested callback in PaymentHistoryService, but a separate class, so
     * a change to one does not reach the other.
     */
    public static class paymentHistoryCallback extends BaseServiceCallback<PaymentHistoryMessage, PaymentHistoryResponse> {
        public paymentHistoryCallback(ServiceCompletionHandler<PaymentHistoryMessage> serviceCompletionHandler) {
            super(new PaymentHistoryMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(Response<PaymentHistoryResponse> response) {
            PaymentHistoryResponse mobilizerResponse = response.body;
            getResponse().setPaymentList(mobilizerResponse.getPaymentList());
            getResponse().setResponseObj(mobilizerResponse);
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            super.onSuccess(response);
        }

    }
}
