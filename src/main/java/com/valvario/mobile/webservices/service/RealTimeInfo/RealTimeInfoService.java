/*
 * Sends the real-time account detail request and turns the reply into a RealTimeMessage. runAsync
 * builds a RealTimeInfoRequest from an account and hands it to the inherited post together with a
 * RealTimeInfoCallback. The overridden hooks supply the URL from a string resource, the raw XML
 * body template, the XML content type and a parser for RealTimeInfoResponse. The callback copies
 * account and status fields into its message before passing control to the base callback.
 */
package com.valvario.mobile.webservices.service.RealTimeInfo;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public final class RealTimeInfoService extends Service<RealTimeInfoRequest, RealTimeInfoResponse> {
    public RealTimeInfoService(Context context) {
        super(context);
    }

    /**
     * Async call API to get account real time balance
     *
     * @param rbcAccount                account to refresh for
     * @param fetchTransactionHistory   whether to fetch the transaction history
     * @param fetchAvailableCredit      whether to fetch the available credit
     * @param serviceCompletionHandler  handler to receive data
     */
    public final void runAsync(RBCAccount rbcAccount, boolean fetchTransactionHistory, boolean fetchAvailableCredit, ServiceCompletionHandler<RealTimeMessage> serviceCompletionHandler) {
        // Uses the six-argument constructor, so a null branch id on the account is sent as an
        // empty string.
        RealTimeInfoRequest request = new RealTimeInfoRequest(rbcAccount.getId(), rbcAccount.getAccountNumber(), rbcAccount.getTypeName(), rbcAccount.getBranchId(), fetchTransactionHistory, fetchAvailableCredit);
        post(request, new RealTimeInfoCallback(serviceCompletionHandler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.real_time_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.accountdetailsrealtimerequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<RealTimeInfoResponse> createDeserializer() {
        return new GenericXMLParser<>(RealTimeInfoResponse.class);
    }

    /**
     * Each instance starts from its own new RealTimeMessage, and runAsync creates one callback per
     * request, so each request fills a separate message.
     */
    public static class RealTimeInfoCallback extends BaseServiceCallback<RealTimeMessage, RealTimeInfoResponse> {
        public RealTimeInfoCallback(ServiceCompletionHandler<RealTimeMessage> completionHandler) {
            super(new RealTimeMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<RealTimeInfoResponse> response) {
            RBCAccount account = response.body.getRBCAccount();
            // When the reply has no account element, the transaction, timestamp and balance fields
            // stay null, but the status is still copied below.
            if (account != null) {
                getResponse().setAuthorizedTransactions(account.getRbcTransactionsList());
                getResponse().setRealTimeBalanceTimestamp(account.getBalanceTimestamp());
                getResponse().setRealTimeBalance(account.getBalance());
            }
            getResponse().setStatusCode(response.body.Status.code);
            getResponse().setStatusValue(response.body.Status.value);
            // Called last so that the message is fully populated before the base callback handles
            // the response.
            super.onSuccess(response);
        }
    }
}
