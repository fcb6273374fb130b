/*
 * Fetches full details for an eTransfer payee. Either runAsync overload turns the given payee into
 * a request and posts it with a PayeeDetailsCallback. The base Service draws on the overridden
 * hooks for the URL resource, the raw XML body template, the content type and the parser. On
 * success the callback moves the status and the parsed payee into a FetchETransferPayeeMessage
 * before the base callback carries on.
 */
package com.valvario.mobile.webservices.service.FetchETransferPayee;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class FetchETransferPayeeService extends Service<FetchETransferPayeeRequest, FetchETransferPayeeResponse> {
    /**
     * Both overloads send this type, whichever payee class they are given.
     */
    private static final String PAYEE_TYPE = "ETransferPayee";

    public FetchETransferPayeeService(final Context context) {
        super(context);
    }

    /**
     * A general Payee supplies its account number, customer payee id and nickname. The payee must
     * not be null, because its getters are called right away.
     */
    public final void runAsync(Payee payee, ServiceCompletionHandler<FetchETransferPayeeMessage> handler) {
        final FetchETransferPayeeRequest requestData = new FetchETransferPayeeRequest(
                PAYEE_TYPE, payee.getAccountNumber(), payee.getCustomerPayeeId(), payee.getNickName());
        post(requestData, new PayeeDetailsCallback(handler));
    }

    /**
     * An ETransferPayee supplies only its account number; the id and the nickname go as empty
     * strings rather than null.
     */
    public final void runAsync(ETransferPayee payee, ServiceCompletionHandler<FetchETransferPayeeMessage> handler) {
        final FetchETransferPayeeRequest requestData = new FetchETransferPayeeRequest(
                PAYEE_TYPE, payee.getAccountNumber(), "", "");
        post(requestData, new PayeeDetailsCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.payee_detail_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.payeedetailsrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<FetchETransferPayeeResponse> createDeserializer() {
        return new GenericXMLParser<>(FetchETransferPayeeResponse.class);
    }

    public static class PayeeDetailsCallback extends BaseServiceCallback<FetchETransferPayeeMessage, FetchETransferPayeeResponse> {

        public PayeeDetailsCallback(final ServiceCompletionHandler<FetchETransferPayeeMessage> handler) {
            super(new FetchETransferPayeeMessage(), handler);
        }

        @Override
        public void onSuccess(Response<FetchETransferPayeeResponse> response) {
            // The status and the payee are copied before super.onSuccess, so the message is
            // complete when the base callback carries on. The payee may be null if the reply
            // lacked that element.
            FetchETransferPayeeResponse data = response.body;
            getResponse().setStatusCode(data.Status.code);
            getResponse().setStatusValue(data.Status.value);
            getResponse().setETransferPayee(data.getETransferPayee());
            super.onSuccess(response);
        }
    }
}
