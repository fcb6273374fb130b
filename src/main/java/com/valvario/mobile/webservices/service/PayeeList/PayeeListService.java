/*
 * Sends the payee-list request and turns its reply into a PayeeListMessage. runAsync posts with no
 * request data, and the base Service uses the URL path, raw XML body template and content type
 * given here. GenericXMLParser parses the reply into PayeeListResponse. PayeeListCallback then
 * fills an empty message using the same static filters as PayeeListMessage's Response constructor,
 * before handing control to the base callback.
 */
package com.valvario.mobile.webservices.service.PayeeList;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;

public final class PayeeListService extends Service<RequestData, PayeeListResponse>{

    public PayeeListService(Context context) {
        super(context);
    }

    /**
     * No request data is supplied; PayeeListCallback builds the result for the given handler.
     */
    public final void runAsync(ServiceCompletionHandler<PayeeListMessage> handler) {
        post(null, new PayeeListCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return "/ip/service/rbc/GetPayeeList";
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return com.valvario.mobile.webservices.R.raw.payeelistrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<PayeeListResponse> createDeserializer() {
        return new GenericXMLParser<>(PayeeListResponse.class);
    }


    static class PayeeListCallback extends BaseServiceCallback<PayeeListMessage, PayeeListResponse> {

        PayeeListCallback(ServiceCompletionHandler<PayeeListMessage> handler) {
            // Starts from an empty message that onSuccess fills through getResponse().
            super(new PayeeListMessage(), handler);
        }

        @Override
        public void onSuccess(Response<PayeeListResponse> response) {

            // A null response or body is passed to the base onSuccess with the message still
            // empty.
            if (response == null || response.body == null) {
                super.onSuccess(response);
                return;
            }
            // Status is set before the list check, so a reply without payees still reports its
            // code and value.
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);

            if (response.body.payeeList == null) {
                super.onSuccess(response);
                return;
            }
            // Each filter reads the same raw list, and each account filter builds its own
            // RBCAccount objects through getAccounts.
            getResponse().setPayeeList(PayeeListMessage.getPayeeList(response.body.payeeList));
            getResponse().setPaybillsPayeeList(PayeeListMessage.getPayBillsPayeeList(response.body.payeeList));
            getResponse().setETransferPayeeList(PayeeListMessage.getEtransferPayeeList(response.body.payeeList));
            getResponse().setSendMoneyPayeeList(PayeeListMessage.getSendMoney3PPPayeeList(response.body.payeeList));
            getResponse().setAccountList(PayeeListMessage.getAccounts(response.body.payeeList));
            getResponse().setAccountListCanadianDDA(PayeeListMessage.getCanadianDepositAccounts(response.body.payeeList));
            getResponse().setPayBillsAccountList(PayeeListMessage.getPayBillsFromAccounts(response.body.payeeList));
            getResponse().setAccountListCanadianAndUS_DDA(PayeeListMessage.getCanadianAndUSDepositAccounts(response.body.payeeList));
            getResponse().setCanadianAccountsAndPersonal(PayeeListMessage.getCanadianAccountsAndPersonal(response.body.payeeList));

            // Called only after every list is set, so the base callback sees the finished message.
            super.onSuccess(response);
        }
    }

}
