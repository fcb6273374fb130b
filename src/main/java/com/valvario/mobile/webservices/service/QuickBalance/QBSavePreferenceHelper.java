/*
 * Sends account preferences to the QBSavePreference web service and reports the result through a
 * typed message. The preferences travel as their string form inside a request. The builder
 * produces the service, and the nested callback copies the parsed body into a fresh
 * QBSavePreferenceMessage before the base callback continues with the caller's handler.
 */
package com.valvario.mobile.webservices.service.QuickBalance;

import android.content.Context;

import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.Service;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;

public class QBSavePreferenceHelper {

    public static void PerformQBSavePreference(final Context context,
            AccountPreferences accountPreferences,
            ServiceCompletionHandler<QBSavePreferenceMessage> handler) {
        QBSavePreferenceRequest req = new QBSavePreferenceRequest(accountPreferences.toString());

        QBSavePreferenceServiceBuilder serviceBuilder = new QBSavePreferenceServiceBuilder(context);
        Service qbSavePreferenceService = (Service) serviceBuilder.build();
        qbSavePreferenceService.execute(req, new QBSavePreferenceCallback(handler));

    }

    public static class QBSavePreferenceCallback extends BaseServiceCallback<QBSavePreferenceMessage, QBSavePreferenceResponse> {

        public QBSavePreferenceCallback(ServiceCompletionHandler<QBSavePreferenceMessage> handler) {
            // Each callback starts with its own new message, so separate saves never share a
            // result object.
            super(new QBSavePreferenceMessage(), handler);
        }

        @Override
        public void onSuccess(Response<QBSavePreferenceResponse> response) {
            QBSavePreferenceResponse qbResponse = response.body;
            // The body is stored before super.onSuccess runs, so the message is already filled
            // when the base class proceeds. A null body is stored as null.
            getResponse().setQbSavePreferenceResponse(qbResponse);
            super.onSuccess(response);
        }
    }

}
