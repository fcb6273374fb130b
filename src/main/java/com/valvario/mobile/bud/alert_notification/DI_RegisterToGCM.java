/*
 * Extends the token fetch with a second step. Once a token exists, it asks a surrogate-id service
 * for an id, sending the linked-card flag as a string. On success it passes the token and the
 * returned id to RegisterToET. The inner handler is a non-static class, so it reads and writes
 * this service's gcmToken and attributeId.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.Context;
import android.content.Intent;

import com.valvario.mobile.alerts.services.surrogateid.DI_SurrogateIdRequest;
import com.valvario.mobile.alerts.services.surrogateid.DI_SurrogateIdService;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;

public class DI_RegisterToGCM extends BaseRegisterToGCM {

    private String attributeId;

    public DI_RegisterToGCM() {
        super();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

        // A null token means the base fetch failed, or had not succeeded on this instance, so no
        // request is sent.
        if(gcmToken != null) {

            // Boolean.toString gives "true" or "false", which is read from a static flag on the
            // activity.
            String isSave = Boolean.toString(PreAuthMainActivity.isLinkedCard);

            DI_SurrogateIdRequest request = new DI_SurrogateIdRequest(isSave);
            DI_SurrogateIdService service = new DI_SurrogateIdService(getApplicationContext());

            // The service itself serves as the handler's context.
            IdAttributeCompletionHandler compHandler = new IdAttributeCompletionHandler(this);
            DI_SurrogateIdService.IdAttributeCallback callback = new DI_SurrogateIdService.IdAttributeCallback(compHandler);

            service.post(request, callback);

        }
    }

    /**
     * Receives the service reply. Each handler method is final, so subclasses cannot change the
     * flow.
     */
    public class IdAttributeCompletionHandler extends AlertServiceCompletionHandlerImpl {

        Context context;

        public IdAttributeCompletionHandler(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public final void onComplete() {
            // nothing to do
        }


        @Override
        public final void handleSuccess(BaseMessage message) {
            // Success replies are expected to be IdAttributeMessage; any other type throws
            // ClassCastException here.
            IdAttributeMessage castMessage = (IdAttributeMessage) message;
            super.handleSuccess(castMessage);
            attributeId = castMessage.surrogateId;

            // Registration happens only when the reply carried a surrogate id, and it uses the
            // token fetched earlier on the outer service.
            if(attributeId != null) {
                RegisterToET.register(true, context, gcmToken, attributeId);
            }
        }

        @Override
        public final void handleError(BaseMessage message) {
            super.handleError((IdAttributeMessage) message);
        }
    }
}
