/*
 * Starts the OAuth setup and reports its outcome as a QBSetUpMessage. runAsync does not use the
 * base service's request pipeline. It constructs a QBSetUpService, whose constructor starts the
 * setup, and gives it a QBSetUpHandler that copies the response body into the message.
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
import com.valvario.mobile.webservices.service.QuickBalance.impl.QBSetUpService;

public final class QBSetupService extends Service<RequestData, QBSetUpResponse> {

    public QBSetupService(Context context) {
        super(context);
    }

    public final void runAsync(String OAUTH_HOST_URL, String OAUTH_CONNECTION_KEY_VALUE, String OAUTH_QUICK_BALANCE_URL, final ServiceCompletionHandler<QBSetUpMessage> messageHandler)
    {
     // The new object is not kept. QBSetUpService starts its call in the constructor and reports
     // only through the handler, so constructing it is enough.
     new QBSetUpService(context, new QBSetUpHandler(messageHandler), OAUTH_HOST_URL, OAUTH_CONNECTION_KEY_VALUE, OAUTH_QUICK_BALANCE_URL );
    }

    @Override
    protected final String createServiceUrl() {
        return "";
    }

    @RawRes
    @Override
    protected final int createBodyTemplate() {
        return 0;
    }

    @Override
    protected final String getContentType() {
        return "";
    }

    @Override
    protected final ServiceDeserializer<QBSetUpResponse> createDeserializer() {
        return new GenericJSONParser<>(QBSetUpResponse.class);
    }

    public static class QBSetUpHandler extends BaseServiceCallback<QBSetUpMessage, QBSetUpResponse> {

        public QBSetUpHandler(ServiceCompletionHandler<QBSetUpMessage> handler) {
            super(new QBSetUpMessage(), handler);
        }

        @Override
        public void onSuccess(Response<QBSetUpResponse> response) {
            // The body is copied into the message before super.onSuccess, so the base callback
            // sees a filled message. QBSetUpService always supplies a body here, even when its
            // isSuccessful flag is false.
            QBSetUpResponse qbResponse = response.body;
            getResponse().setQbSetUpResponse(qbResponse);
            super.onSuccess(response);
        }
    }
}
