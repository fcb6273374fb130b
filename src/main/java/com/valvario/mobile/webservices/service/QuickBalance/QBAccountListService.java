/*
 * Fetches the Quick Balance account list. runAsync issues a GET with no request data to the URL
 * from the quick_balance_account_list_service string resource, with no body template.
 * GenericJSONParser parses the JSON reply into a QBAccountListResponse, and QBAccountListCallback
 * stores it in a new QBAccountListMessage before the base callback runs.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.domain.RequestData;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericJSONParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;

/**
 * Service for getaccountlist service.
 */
public final class QBAccountListService extends Service<RequestData, QBAccountListResponse> {

    public QBAccountListService(Context context) {
        super(context);
    }

    public final void runAsync(ServiceCompletionHandler<QBAccountListMessage> handler) {
        get(null, new QBAccountListCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.quick_balance_account_list_service);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        // 0 is never a valid Android resource id, so no raw body template is named for this GET.
        return 0;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }


    @Override
    protected final ServiceDeserializer<QBAccountListResponse> createDeserializer() {
        return new GenericJSONParser<>(QBAccountListResponse.class);
    }

    public static class QBAccountListCallback extends BaseServiceCallback<QBAccountListMessage, QBAccountListResponse> {

        public QBAccountListCallback(ServiceCompletionHandler<QBAccountListMessage> handler) {
            super(new QBAccountListMessage(), handler);

        }

        @Override
        public void onSuccess(Response<QBAccountListResponse> response) {
            QBAccountListResponse qbAccountListResponse = response.body;

            // The body is stored without a null check, so a reply without a body leaves a null
            // response in the message.
            getResponse().setQbAccountListResponse(qbAccountListResponse);
            super.onSuccess(response);
        }
    }
}
