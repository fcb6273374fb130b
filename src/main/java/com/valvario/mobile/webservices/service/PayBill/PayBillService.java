/*
 * Sends a bill payment as an XML POST and turns the parsed reply into a PayBillsMessage for the
 * caller. runAsync wraps the source account, payee, amount and optional foreign exchange in a
 * PayBillsRequest and hands it to the inherited post, together with a PayBillsResponseCallback.
 * The overridden hooks give the base Service the endpoint string resource, the raw body template,
 * the XML content type and a GenericXMLParser for PayBillsResponse. On success the callback copies
 * the reply's fields onto its own message before delegating to the base callback's onSuccess.
 */
package com.valvario.mobile.webservices.service.PayBill;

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
import com.valvario.mobile.webservices.models.financialtransaction.ForeignExchange;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class PayBillService extends Service<PayBillsRequest, PayBillsResponse> {
    public PayBillService(final Context context) {
        super(context);
    }

    /**
     * Each call builds a new request and a new callback, and the callback owns a new message, so
     * the message filled on success belongs to this call alone.
     */
    public final void runAsync(final RBCAccount sourceAccount,
                               final Payee targetPayee,
                               final DollarAmount amountToTransfer,
                               final ForeignExchange foreignExchange,
                               final ServiceCompletionHandler<PayBillsMessage> completionHandler) {
        post(new PayBillsRequest(sourceAccount, targetPayee, amountToTransfer, foreignExchange), new PayBillsResponseCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        // The endpoint comes from a string resource, read through the inherited context.
        return context.getString(R.string.pay_bills_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // Raw resource used as the request body template, paired with the ${...}-keyed values
        // produced by PayBillsRequest.getValueMap.
        return R.raw.paybillsrequest;
    }

    @Override
    protected final String getContentType() {
        // The content type must agree with the XML body template and with the XML parser returned
        // below.
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PayBillsResponse> createDeserializer() {
        // Parses the reply into PayBillsResponse, whose fields are all optional, so absent
        // elements leave nulls rather than failing the parse.
        return new GenericXMLParser<>(PayBillsResponse.class);
    }

    /**
     * The message passed to the base constructor is the object that onSuccess fills and that
     * getResponse returns.
     */
    public static class PayBillsResponseCallback extends BaseServiceCallback<PayBillsMessage, PayBillsResponse> {
        public PayBillsResponseCallback(final ServiceCompletionHandler<PayBillsMessage> completionHandler) {
            super(new PayBillsMessage(), completionHandler);
        }

        @Override
        public void onSuccess(final Response<PayBillsResponse> payBillsResponseResponse) {
            // The body and its Status are used without null checks, so a successful response must
            // carry a parsed body with a Status, or this throws NullPointerException.
            getResponse().setStatusCode(payBillsResponseResponse.body.Status.code);
            getResponse().setStatusValue(payBillsResponseResponse.body.Status.value);
            getResponse().setConfirmationNumber(payBillsResponseResponse.body.getConfirmationNumber());
            getResponse().setBalance(payBillsResponseResponse.body.getBalance());
            getResponse().setCurrentDate(payBillsResponseResponse.body.getCurrentDate());
            getResponse().setCurrentTime(payBillsResponseResponse.body.getCurrentTime());
            getResponse().setForeignExchange(payBillsResponseResponse.body.getForeignExchange());
            // Called last, so the message is fully populated before the base handling runs.
            super.onSuccess(payBillsResponseResponse);
        }

    }
}
