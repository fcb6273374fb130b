/*
 * Sends an e-Transfer resend call that can change the security question. runAsync builds a
 * ResendETransferRequest from the old and new payees and reference numbers and posts it with a
 * ResendETransferCallback wrapped around the caller's handler. The overridden hooks give the base
 * Service an XML parser for ETransferTransactionDetailResponse, the shared resend URL, an XML
 * content type and the change-question body template.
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

public final class ResendETransferService extends Service<ResendETransferRequest, ETransferTransactionDetailResponse> {
    public ResendETransferService(Context context) {
        super(context);
    }

    @Override
    protected final ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }

    /**
     * The new payee's security question, answer and confirmation are sent as empty strings when
     * null, because ResendETransferRequest defaults them.
     */
    public final void runAsync(ETransferPayee oldTransferPayee,
                               ETransferPayee neweTransferPayee,
                               String oldReferenceNumber,
                               String newReferenceNumber,
                               ServiceCompletionHandler<ETransferTransactionDetailMessage> completionHandler) {

        post(new ResendETransferRequest(oldTransferPayee,
                neweTransferPayee,
                oldReferenceNumber,
                newReferenceNumber),
            new ResendETransferCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        // Same URL resource as the no-change service; only the template differs.
        return context.getString(R.string.resend_etransfer_request);
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        // The body's placeholders are filled from ResendETransferRequest.getValueMap, whose keys
        // include both old and new security fields.
        return R.raw.resendetransferrequestchangequestion;
    }
}
