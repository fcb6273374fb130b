/*
 * Sends an e-transfer request as an asynchronous XML POST. runAsync packs account, amount, memo,
 * payee details and notification indicator into a SendETransferRequest and posts it with a
 * NewNoAddCallback around the caller's handler. The overrides supply the send_e_transfer URL
 * resource, the sendetransferrequestpayeenoupdate body template, the UTF-8 XML content type and a
 * GenericXMLParser that reads the reply as SendETransferNoAddResponse, the type NewNoAddCallback
 * expects.
 */
package com.valvario.mobile.webservices.service.SendETransfer;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.service.SendETransferNoAdd.SendETransferNoAddResponse;

public final class SendETranserExistingNoUpdateAddService extends Service<SendETransferRequest, SendETransferNoAddResponse> {

    public SendETranserExistingNoUpdateAddService(Context context) {
        super(context);
    }

    public final void runAsync(RBCAccount account, DollarAmount amount,
                               String memo, ETransferPayee payeeDetail,
                               String notificationIndicator, ServiceCompletionHandler<SendETransferMessage> handler) {

        // The amount must be non-null: the request constructor reads its cents and currency
        // straight away.
        post(new SendETransferRequest(account, amount, memo, payeeDetail, notificationIndicator),
                new NewNoAddCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.send_e_transfer);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.sendetransferrequestpayeenoupdate;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<SendETransferNoAddResponse> createDeserializer() {
        return new GenericXMLParser<SendETransferNoAddResponse>(SendETransferNoAddResponse.class);
    }


}
