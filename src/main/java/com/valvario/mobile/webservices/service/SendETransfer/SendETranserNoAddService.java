/*
 * Posts an e-transfer request built as a SendETransferNoAddRequest from account, amount, memo,
 * payee details and notification indicator, wrapping the caller's handler in NewNoAddCallback. It
 * follows SendETranserExistingNoUpdateAddService step for step but uses the
 * send_e_transfer_new_payee_no_add URL resource and body template and the
 * SendETransferNoAddRequest type. Replies are parsed as SendETransferNoAddResponse, so both
 * services deliver the same kind of SendETransferMessage to their callers.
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
import com.valvario.mobile.webservices.service.SendETransferNoAdd.SendETransferNoAddRequest;
import com.valvario.mobile.webservices.service.SendETransferNoAdd.SendETransferNoAddResponse;

public final class SendETranserNoAddService extends Service<SendETransferNoAddRequest, SendETransferNoAddResponse> {

    public SendETranserNoAddService(Context context) {
        super(context);
    }

    public final void runAsync(RBCAccount account, DollarAmount amount,
                              String memo, ETransferPayee payeeDetail,
                              String notificationIndicator, ServiceCompletionHandler<SendETransferMessage> handler) {

        // The handler takes SendETransferMessage without a type argument; NewNoAddCallback fills
        // it with the SendETransferNoAddResponse body.
        post(new SendETransferNoAddRequest(account, amount, memo, payeeDetail, notificationIndicator),
                new NewNoAddCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.send_e_transfer_new_payee_no_add);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.send_etransfer_new_payee_no_add;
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
