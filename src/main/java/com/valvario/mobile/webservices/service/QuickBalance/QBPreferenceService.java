/*
 * Saves the user's Quick Balance on/off preference. runAsync posts a QBSavePreferenceRequest
 * holding the preference's text to the URL from the quick_balance_save_preference string resource,
 * using the raw JSON template quickbalancepreferencesave as the body. The JSON reply is parsed
 * into QBSavePreferenceResponse, and QBSavePreferenceCallback stores it in a new
 * QBSavePreferenceMessage before the base callback runs.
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
 * Service for QuickBalance
 */
public final class QBPreferenceService extends Service<RequestData, QBSavePreferenceResponse> {

    public QBPreferenceService(Context context) {
        super(context);
    }

    public final void runAsync(AccountPreferences preference, ServiceCompletionHandler<QBSavePreferenceMessage> handler) {
        // AccountPreferences does not override toString, so the constant's name is sent:
        // AccountPreferences.off becomes "off". A null preference throws NullPointerException
        // here, before anything is posted.
        post(new QBSavePreferenceRequest(preference.toString()),
                new QBSavePreferenceCallback(handler));
    }

    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.quick_balance_save_preference);
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return R.raw.quickbalancepreferencesave;
    }

    @Override
    protected final String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<QBSavePreferenceResponse> createDeserializer() {
        return new GenericJSONParser<>(QBSavePreferenceResponse.class);
    }

    public static class QBSavePreferenceCallback
            extends BaseServiceCallback<QBSavePreferenceMessage, QBSavePreferenceResponse> {

        public QBSavePreferenceCallback(ServiceCompletionHandler<QBSavePreferenceMessage> handler) {
            super(new QBSavePreferenceMessage(), handler);
        }

        @Override
        public void onSuccess(Response<QBSavePreferenceResponse> response) {

            QBSavePreferenceResponse qBPreferenceResponse = response.body;
            // Stored without a null check, so a reply without a body leaves a null response in the
            // message.
            getResponse().setQbSavePreferenceResponse(qBPreferenceResponse);
            super.onSuccess(response);
        }
    }
}
