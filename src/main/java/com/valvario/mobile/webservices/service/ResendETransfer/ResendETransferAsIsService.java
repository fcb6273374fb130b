/*
 * Posts the as-is resend request and delivers the result as an ETransferTransactionDetailMessage.
 * runAsync wraps the payee and reference number in a ResendETransferAsIsRequest and passes it to
 * the inherited post with a ResendETransferCallback. The overridden hooks give the URL from a
 * string resource, the raw XML body template, the XML content type and a parser for
 * ETransferTransactionDetailResponse, a response type shared with the payment history package.
 */
package com.valvario.mobile.webservices.service.ResendETransfer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailMessage;
import com.valvario.mobile.webservices.service.PaymentHistory.ETransferTransactionDetailResponse;

public final class ResendETransferAsIsService extends Service<ResendETransferAsIsRequest, ETransferTransactionDetailResponse> {
    public ResendETransferAsIsService(Context context) {
        super(context);
    }

    /**
     * Async API call to resend etransfer to the same payee without any changes
     *
     * @param eTransferPayee           resend to which payee
     * @param referenceNumber          the original referenceNumber
     * @param serviceCompletionHandler handler to receive data
     */
    public final void runAsync(ETransferPayee eTransferPayee, String referenceNumber, ServiceCompletionHandler<ETransferTransactionDetailMessage> serviceCompletionHandler) {
        ResendETransferAsIsRequest request = new ResendETransferAsIsRequest(eTransferPayee, referenceNumber);
        // A new callback per call gives each request its own ETransferTransactionDetailMessage.
        post(request, new ResendETransferCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.resend_etransfer_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.resendetransferrequestasis;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        // Parses into the payment history response type, so the callback can store the parsed body
        // directly in the message.
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }
}
