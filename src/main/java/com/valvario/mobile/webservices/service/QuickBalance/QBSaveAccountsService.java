/*
 * Saves the chosen Quick Balance accounts. runAsync turns the account list into JSON with Gson and
 * posts it as a QBSaveAccountsRequest to the URL from the quick_balance_save_accounts string
 * resource, using the raw JSON template quickbalancesaveaccounts as the body. The reply is parsed
 * into the same QBAccountListResponse type the account-list service uses. QBSaveAccountCallback
 * stores it in a new QBAccountListMessage, so callers read both replies the same way.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;
import android.support.annotation.RawRes;

import com.google.gson.Gson;
import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.quickbalance.QBAccount;

import java.util.List;

/**
 * Service for QuickBalance SaveAccount
 */
public final class QBSaveAccountsService extends Service<RequestData, QBAccountListResponse> {

    public QBSaveAccountsService(Context context) {
        super(context);
    }

    public final void runAsync(List<QBAccount> accountList, boolean updateSuccessful, boolean cardLocked,String timeStamp, ServiceCompletionHandler<QBAccountListMessage> handler) {
        // Gson writes an empty list as "[]" and a null list as "null", and that text is what the
        // request returns under ${accountList}.
        post(new QBSaveAccountsRequest(new Gson().toJson(accountList), updateSuccessful, cardLocked, timeStamp), new QBSaveAccountCallback(handler));

    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.quick_balance_save_accounts);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.quickbalancesaveaccounts;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }


    @Override
    protected final ServiceDeserializer<QBAccountListResponse> createDeserializer() {
        return new GenericJSONParser<>(QBAccountListResponse.class);
    }

    public static class QBSaveAccountCallback extends BaseServiceCallback<QBAccountListMessage, QBAccountListResponse> {

        public QBSaveAccountCallback(ServiceCompletionHandler<QBAccountListMessage> handler) {
            super(new QBAccountListMessage(), handler);

        }

        @Override
        public void onSuccess(Response<QBAccountListResponse> response) {
            QBAccountListResponse qbAccountListResponse = response.body;

            // Stored without a null check, so a reply without a body leaves a null response in the
            // message.
            getResponse().setQbAccountListResponse(qbAccountListResponse);
            super.onSuccess(response);
        }
    }
}
