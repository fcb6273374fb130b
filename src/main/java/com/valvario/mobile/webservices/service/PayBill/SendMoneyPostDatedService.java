/*
 * Sets up a payment to a payee with a start date, a frequency and a repeat count by posting a JSON
 * body, and reports its status to the caller as a SendMoneyPostdatedMessage. runAsync packs the
 * account, payee, amount, frequency, count and date parts into a SendMoneyPostdatedRequest and
 * posts it with a new callback. The overridden hooks give the base Service the endpoint string
 * resource, the raw body template, the JSON content type and a GenericJSONParser for
 * SendMoneyPostdatedResponse. Only the status code and reason are copied onto the message.
 */
package com.valvario.mobile.webservices.service.PayBill;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.Payee;

/**
 * Typed on the RequestData interface rather than on SendMoneyPostdatedRequest, so post accepts any
 * RequestData.
 */
public final class SendMoneyPostDatedService extends Service<RequestData, SendMoneyPostdatedResponse> {
    public SendMoneyPostDatedService(final Context context) {
        super(context);
    }

    /**
     * The date parts and counts are forwarded as strings without checks; the request constructor
     * takes them in month, year, day order, which this call follows.
     */
    public final void runAsync(final RBCAccount sourceAccount,
                               final Payee targetPayee,
                               final DollarAmount amountToTransfer,
                               final String frequency,
                               final String numOfTimes,
                               final String startDateMonth,
                               final String startDateYear,
                               final String startDateDay,
                               final ServiceCompletionHandler<SendMoneyPostdatedMessage> serviceCompletionHandler) {
        post(new SendMoneyPostdatedRequest(sourceAccount, targetPayee, amountToTransfer, frequency, numOfTimes, startDateMonth, startDateYear, startDateDay),
                new SendMoneyPostdatedResponseCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
       // The endpoint comes from a string resource, read through the inherited context.
       return context.getString(R.string.pay_bills_postdated_add_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Raw resource used as the JSON body template, paired with the ${...}-keyed values from
        // SendMoneyPostdatedRequest.getValueMap.
        return R.raw.postdatedtransactionaddpayment;
    }

    @Override
    protected final String getContentType() {
        // The content type must agree with the JSON body template and with the JSON parser below.
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<SendMoneyPostdatedResponse> createDeserializer() {
        return new GenericJSONParser<>(SendMoneyPostdatedResponse.class);
    }

    public static class SendMoneyPostdatedResponseCallback extends BaseServiceCallback<SendMoneyPostdatedMessage, SendMoneyPostdatedResponse> {
        public SendMoneyPostdatedResponseCallback(final ServiceCompletionHandler<SendMoneyPostdatedMessage> serviceCompletionHandler) {
            super(new SendMoneyPostdatedMessage(), serviceCompletionHandler);
        }

        @Override
        public void onSuccess(final Response<SendMoneyPostdatedResponse> response) {
            // Each level is null-checked; if any level is missing, the message keeps its unset
            // status and the base onSuccess still runs.
            if (response != null && response.body != null && response.body.getStatus() != null) {
                // String.valueOf converts the status code for the message's String field.
                getResponse().setStatusCode(String.valueOf(response.body.getStatus().getStatuscode()));
                // The reason text becomes the message's status value.
                getResponse().setStatusValue(response.body.getStatus().getReason());
            }

            super.onSuccess(response);
        }
    }
}
