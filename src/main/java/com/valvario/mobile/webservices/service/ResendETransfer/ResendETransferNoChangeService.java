/*
 * Sends an e-Transfer resend call whose XML body is built from the no-change template, and parses
 * the XML reply into an ETransferTransactionDetailResponse. runAsync packs the old and new payees
 * and reference numbers into a ResendETransferNoChangeRequest and hands it to the inherited post
 * together with a ResendETransferCallback. The overridden hooks give the base Service its parser,
 * URL, content type and body template. It differs from ResendETransferService only in the request
 * class and the body template.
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

public final class ResendETransferNoChangeService extends Service<ResendETransferNoChangeRequest, ETransferTransactionDetailResponse> {
    public ResendETransferNoChangeService(Context context) {
        super(context);
    }

    @Override
    protected final ServiceDeserializer<ETransferTransactionDetailResponse> createDeserializer() {
        return new GenericXMLParser<>(ETransferTransactionDetailResponse.class);
    }

    /**
     * The handler is typed on ETransferTransactionDetailMessage, not on the parsed response type,
     * so results reach it only through the ResendETransferCallback wrapper built here.
     */
    public final void runAsync(ETransferPayee oldTransferPayee,
                               ETransferPayee neweTransferPayee,
                               String oldReferenceNumber,
                               String newReferenceNumber,
                               ServiceCompletionHandler<ETransferTransactionDetailMessage> completionHandler) {

        post(new ResendETransferNoChangeRequest(oldTransferPayee,
                neweTransferPayee,
                oldReferenceNumber,
                newReferenceNumber),
                new ResendETransferCallback(completionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        // Same string resource as ResendETransferService, so both variants hit one endpoint and
        // are told apart only by the body they send.
        return context.getString(R.string.resend_etransfer_request);
    }

    @Override
    protected final String getContentType() {
        // Must stay XML so that it matches the XML body template and the GenericXMLParser used for
        // the reply.
        return "application/xml; charset=utf-8";
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        // Selects the no-change body; ResendETransferService uses the change-question template
        // instead.
        return R.raw.resendetransferrequestnochange;
    }
}
