/*
 * Sends a funds transfer as an XML POST and reports the outcome through a completion handler.
 * runAsync wraps its arguments in a TransferFundsRequest and hands it to Service.post along with a
 * TransferFundCallback. The overrides below give Service the URL from a string resource, the raw
 * body template, the content type and an XML deserializer. On success the callback copies the
 * parsed body and the HTTP status code into a TransferFundsMessage.
 */
package com.valvario.mobile.webservices.service.TransferFunds;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public final class TransferFundsService extends Service<TransferFundsRequest, TransferFundsResponse> {

    public TransferFundsService(Context context) {
        super(context);
    }

    public final void runAsync(
            RBCAccount fromAccount,
            RBCAccount toAccount,
            String conversionRate,
            String convertedAmount,
            DollarAmount amount,
            ServiceCompletionHandler<TransferFundsMessage> completionHandler) {
        // Nothing is returned; the result arrives only through completionHandler, wrapped in a new
        // callback for each call.
        post(
                new TransferFundsRequest(
                        fromAccount,
                        toAccount,
                        conversionRate,
                        convertedAmount,
                        amount),
                new TransferFundCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.transfer_funds_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.transferfundsrequest;
    }

    @Override
    protected final String getContentType() {
        // Declares UTF-8 explicitly, unlike the plain text/xml that UpdateBillPayeeService sends.
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<TransferFundsResponse> createDeserializer() {
        return new GenericXMLParser<>(TransferFundsResponse.class);
    }

    public static class TransferFundCallback extends
            BaseServiceCallback<TransferFundsMessage, TransferFundsResponse> {

        public TransferFundCallback(ServiceCompletionHandler<TransferFundsMessage> completionHandler) {
            // Each callback gets its own new TransferFundsMessage, so separate transfers never
            // share a result object.
            super(new TransferFundsMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<TransferFundsResponse> response) {
            // The message is filled from the body and the status code before super.onSuccess runs,
            // so the base handling sees a populated message. The code becomes a string by
            // concatenation, so 200 becomes "200".
            getResponse().parse(response.body);
            getResponse().setStatusCode("" + response.statusCode);
            super.onSuccess(response);
        }
    }
}
